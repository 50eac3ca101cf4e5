/*
 * Tracks and applies a player's creative stage through keys in the player's persistent NBT data.
 * startActivation marks a pending activation with a tick timer and puts the held item on cooldown
 * for the same span. finishActivation drops the pending keys, calls activate and grants an
 * advancement. activate sets both the deity and creative stage flags, raises base attributes,
 * refills health, grants flight and switches to creative mode. clear removes the creative keys and
 * returns a creative-mode server player to survival.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public final class CreativityPlayerUtil {
    /**
     * Keys are namespaced strings in the player's persistent data; SacredSwordUtil declares the
     * same creative stage string, so both classes read one flag.
     */
    public static final String CREATIVE_STAGE_TAG = "haloed_blue_apple_55zkw2bc:creative_stage";
    public static final String CREATIVE_APPLIED_TAG = "haloed_blue_apple_55zkw2bc:creative_stage_applied";
    public static final String CREATIVE_PENDING_TAG = "haloed_blue_apple_55zkw2bc:creative_stage_pending";
    public static final String CREATIVE_PENDING_TIMER_TAG = "haloed_blue_apple_55zkw2bc:creative_stage_pending_timer";

    /**
     * Span in ticks, used for both the pending timer and the held item's cooldown; 160 ticks is 8
     * seconds at the normal 20 ticks per second.
     */
    public static final int    CREATIVE_ACTIVATION_TIME = 160;
    public static final double CREATIVE_MAX_HEALTH      = 5000.0;
    public static final double CREATIVE_ATTACK_DAMAGE   = 1000.0;
    public static final double CREATIVE_ARMOR           = 40.0;
    public static final double CREATIVE_ARMOR_TOUGHNESS = 24.0;
    public static final float  CREATIVE_TRUE_PROTECTION = 0.40F;
    public static final double CREATIVE_REGEN_PER_TICK  = 4.0;

    private CreativityPlayerUtil() {
    }

    public static boolean isCreativeStage(Player player) {
        // getBoolean yields false for an absent key, so a player with no stored data is not in the
        // stage.
        return player.getPersistentData().getBoolean(CREATIVE_STAGE_TAG);
    }

    public static boolean isPendingActivation(Player player) {
        return player.getPersistentData().getBoolean(CREATIVE_PENDING_TAG);
    }

    public static int getPendingTimer(Player player) {
        // An absent key reads as 0.
        return player.getPersistentData().getInt(CREATIVE_PENDING_TIMER_TAG);
    }

    public static void startActivation(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        data.putBoolean(CREATIVE_PENDING_TAG, true);
        data.putInt(CREATIVE_PENDING_TIMER_TAG, CREATIVE_ACTIVATION_TIME);
        // The cooldown lands on whatever item is in the main hand when this is called.
        player.getCooldowns().addCooldown(player.getMainHandItem().getItem(), CREATIVE_ACTIVATION_TIME);
    }

    public static void finishActivation(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        data.remove(CREATIVE_PENDING_TAG);
        data.remove(CREATIVE_PENDING_TIMER_TAG);
        // The pending keys go first, so isPendingActivation already reads false once the stage
        // flags are set.
        activate(player);
        DivinityAdvancementUtil.grant(player, "divine_path/ascend_creativity");
    }

    public static void activate(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        // The deity flag is set too, so DeityPlayerUtil.isDeity also reports true for a
        // creative-stage player.
        data.putBoolean(DeityPlayerUtil.DEITY_STAGE_TAG, true);
        data.putBoolean(CREATIVE_STAGE_TAG, true);
        // Attributes are raised before health is refilled, so getMaxHealth already reflects the
        // 5000 base and the player is filled to that.
        applyStageAttributes(player);
        player.setHealth(player.getMaxHealth());
        // Flight is enabled before the switch to creative, because enableFlight records its flag
        // only while mayfly is false, and creative mode makes it true.
        DeityPlayerUtil.enableFlight(player);
        player.setGameMode(GameType.CREATIVE);
    }

    public static void clear(Player player) {
        CompoundTag data = player.getPersistentData();
        data.remove(CREATIVE_STAGE_TAG);
        data.remove(CREATIVE_APPLIED_TAG);
        data.remove(CREATIVE_PENDING_TAG);
        data.remove(CREATIVE_PENDING_TIMER_TAG);
        // Only creative mode is reverted, so a player in any other mode keeps it; attributes and
        // the deity flag are not changed here.
        if (player instanceof ServerPlayer serverPlayer && serverPlayer.gameMode.getGameModeForPlayer() == GameType.CREATIVE) {
            serverPlayer.setGameMode(GameType.SURVIVAL);
        }
    }

    public static void applyStageAttributes(Player player) {
        setBase(player.getAttribute(Attributes.MAX_HEALTH), CREATIVE_MAX_HEALTH);
        setBase(player.getAttribute(Attributes.ATTACK_DAMAGE), CREATIVE_ATTACK_DAMAGE);
        setBase(player.getAttribute(Attributes.ARMOR), CREATIVE_ARMOR);
        setBase(player.getAttribute(Attributes.ARMOR_TOUGHNESS), CREATIVE_ARMOR_TOUGHNESS);
        player.getPersistentData().putBoolean(CREATIVE_APPLIED_TAG, true);
    }

    private static void setBase(AttributeInstance attribute, double value) {
        // A null attribute is skipped, and an equal base value is not rewritten.
        if (attribute != null && attribute.getBaseValue() != value) {
            attribute.setBaseValue(value);
        }
    }
}
