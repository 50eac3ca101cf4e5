/*
 * Manages the true deity stage, whose attribute values exceed the other stages', in the same
 * persistent-NBT pattern as the other stage classes. startActivation sets a pending flag, a
 * 220-tick timer and a held-item cooldown. finishActivation clears those, calls activate and
 * grants an advancement. activate sets the deity, creative and true deity flags together, raises
 * base attributes, refills health, grants flight and switches to creative mode. clear removes only
 * this class's keys.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public final class TrueDeityPlayerUtil {
    /**
     * Same string as SacredSwordUtil.TRUE_DEITY_STAGE_TAG, so both classes read one flag.
     */
    public static final String TRUE_DEITY_STAGE_TAG = "haloed_blue_apple_55zkw2bc:true_deity_stage";
    public static final String TRUE_DEITY_APPLIED_TAG = "haloed_blue_apple_55zkw2bc:true_deity_applied";
    public static final String TRUE_DEITY_PENDING_TAG = "haloed_blue_apple_55zkw2bc:true_deity_pending";
    public static final String TRUE_DEITY_PENDING_TIMER_TAG = "haloed_blue_apple_55zkw2bc:true_deity_pending_timer";

    /**
     * 220 ticks is 11 seconds at 20 ticks per second, used for both the timer and the item
     * cooldown.
     */
    public static final int TRUE_DEITY_ACTIVATION_TIME = 220;
    public static final double TRUE_DEITY_MAX_HEALTH = 10000.0;
    public static final double TRUE_DEITY_ATTACK_DAMAGE = 5000.0;
    public static final double TRUE_DEITY_ARMOR = 80.0;
    public static final double TRUE_DEITY_ARMOR_TOUGHNESS = 48.0;
    public static final float  TRUE_DEITY_TRUE_PROTECTION = 0.80F;
    public static final double TRUE_DEITY_REGEN_PER_TICK = 20.0;

    private TrueDeityPlayerUtil() {
    }

    public static boolean isTrueDeity(Player player) {
        return player.getPersistentData().getBoolean(TRUE_DEITY_STAGE_TAG);
    }

    public static boolean isTrueDeity(Entity entity) {
        if (entity instanceof Player player) {
            return isTrueDeity(player);
        }
        // A null entity yields false; a non-player reads the same key from its own persistent
        // data.
        return entity != null && entity.getPersistentData().getBoolean(TRUE_DEITY_STAGE_TAG);
    }

    public static boolean isPendingActivation(Player player) {
        return player.getPersistentData().getBoolean(TRUE_DEITY_PENDING_TAG);
    }

    public static int getPendingTimer(Player player) {
        return player.getPersistentData().getInt(TRUE_DEITY_PENDING_TIMER_TAG);
    }

    public static void startActivation(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        data.putBoolean(TRUE_DEITY_PENDING_TAG, true);
        data.putInt(TRUE_DEITY_PENDING_TIMER_TAG, TRUE_DEITY_ACTIVATION_TIME);
        // The cooldown goes on whatever item is in the main hand at call time.
        player.getCooldowns().addCooldown(player.getMainHandItem().getItem(), TRUE_DEITY_ACTIVATION_TIME);
    }

    public static void finishActivation(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        data.remove(TRUE_DEITY_PENDING_TAG);
        data.remove(TRUE_DEITY_PENDING_TIMER_TAG);
        // The pending keys are removed before activating, so the pending check reads false once
        // the stage is set.
        activate(player);
        DivinityAdvancementUtil.grant(player, "divine_path/ascend_true_deity");
    }

    public static void activate(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        // All three flags are set, so the deity and creative stage checks also report true for
        // this player.
        data.putBoolean(DeityPlayerUtil.DEITY_STAGE_TAG, true);
        data.putBoolean(CreativityPlayerUtil.CREATIVE_STAGE_TAG, true);
        data.putBoolean(TRUE_DEITY_STAGE_TAG, true);
        // Attributes are raised before the refill, so health fills to the 10000 base plus any
        // modifiers.
        applyStageAttributes(player);
        player.setHealth(player.getMaxHealth());
        // Flight is granted before the switch to creative, since enableFlight records its flag
        // only while mayfly is still false.
        DeityPlayerUtil.enableFlight(player);
        player.setGameMode(GameType.CREATIVE);
    }

    public static void clear(Player player) {
        CompoundTag data = player.getPersistentData();
        // Only true-deity keys are removed; the deity and creative flags set by activate, and the
        // game mode, flight and attributes, are not changed here.
        data.remove(TRUE_DEITY_STAGE_TAG);
        data.remove(TRUE_DEITY_APPLIED_TAG);
        data.remove(TRUE_DEITY_PENDING_TAG);
        data.remove(TRUE_DEITY_PENDING_TIMER_TAG);
    }

    public static void applyStageAttributes(Player player) {
        setBase(player.getAttribute(Attributes.MAX_HEALTH), TRUE_DEITY_MAX_HEALTH);
        setBase(player.getAttribute(Attributes.ATTACK_DAMAGE), TRUE_DEITY_ATTACK_DAMAGE);
        setBase(player.getAttribute(Attributes.ARMOR), TRUE_DEITY_ARMOR);
        setBase(player.getAttribute(Attributes.ARMOR_TOUGHNESS), TRUE_DEITY_ARMOR_TOUGHNESS);
        player.getPersistentData().putBoolean(TRUE_DEITY_APPLIED_TAG, true);
    }

    private static void setBase(AttributeInstance attribute, double value) {
        // A null attribute is skipped, and an equal base value is not rewritten.
        if (attribute != null && attribute.getBaseValue() != value) {
            attribute.setBaseValue(value);
        }
    }
}
