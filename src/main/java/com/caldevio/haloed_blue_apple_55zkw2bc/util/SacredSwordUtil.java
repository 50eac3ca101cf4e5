/*
 * Helpers for the sacred sword item and for reading stage flags. Bonus damage is an integer stored
 * in the stack's custom data component; it is read from a copy and written back as a new
 * component. Enchantment levels are doubled on the sacred sword. The stage checks read the same
 * persistent data keys that the player stage classes write.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.util;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class SacredSwordUtil {
    public static final String BONUS_DAMAGE_TAG = "haloed_blue_apple_55zkw2bc:sacred_bonus_damage";
    /**
     * These are the same strings as CreativityPlayerUtil.CREATIVE_STAGE_TAG and
     * TrueDeityPlayerUtil.TRUE_DEITY_STAGE_TAG, so the checks here see flags set there.
     */
    public static final String CREATIVE_STAGE_TAG = "haloed_blue_apple_55zkw2bc:creative_stage";
    public static final String TRUE_DEITY_STAGE_TAG = "haloed_blue_apple_55zkw2bc:true_deity_stage";
    public static final ResourceLocation SACRED_SWORD_DAMAGE_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "sacred_sword_damage");

    private SacredSwordUtil() {
    }

    public static boolean isSacredSword(ItemStack stack) {
        // The empty check comes first, so an empty stack is never treated as the sword.
        return !stack.isEmpty() && stack.is(CaldeVioNeo.SACRED_SWORD.get());
    }

    public static int getStoredBonusDamage(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0;
        }
        // Works on a copy of the custom data; a stack without the key yields 0.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return tag.getInt(BONUS_DAMAGE_TAG);
    }

    public static void addPermanentBonusDamage(ItemStack stack, int amount) {
        // Edits land on a copied tag, so the stack.set below is what stores them; for example, a
        // stored 5 plus an amount of 3 writes 8.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tag.putInt(BONUS_DAMAGE_TAG, tag.getInt(BONUS_DAMAGE_TAG) + amount);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static int scaleEnchantmentLevel(ItemStack stack, int level) {
        // For example, level 3 becomes 6 on the sacred sword; any other stack keeps 3.
        return isSacredSword(stack) ? level * 2 : level;
    }

    public static boolean isCreativeStage(Player player) {
        // Creative game mode counts even when the stage flag is absent.
        return player.isCreative() || player.getPersistentData().getBoolean(CREATIVE_STAGE_TAG);
    }

    public static boolean isTrueDeity(Entity entity) {
        // Both branches read the same key from the entity's persistent data.
        if (entity instanceof Player player) {
            return player.getPersistentData().getBoolean(TRUE_DEITY_STAGE_TAG);
        }
        return entity.getPersistentData().getBoolean(TRUE_DEITY_STAGE_TAG);
    }
}
