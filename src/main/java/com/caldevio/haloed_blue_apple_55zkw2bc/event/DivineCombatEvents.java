/*
 * Recomputes the main-hand attack-damage bonus an item contributes whenever its attribute
 * modifiers are queried. An item that SacredSwordUtil reports as a sacred sword gets 1000 plus its
 * stored bonus. divine_sharpness adds 10 per level after SacredSwordUtil.scaleEnchantmentLevel.
 * The sum is applied as a single ADD_VALUE modifier under one fixed id.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import com.caldevio.haloed_blue_apple_55zkw2bc.util.SacredSwordUtil;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivineCombatEvents {
    private static final ResourceLocation DIVINE_SHARPNESS_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_sharpness");
    private static final ResourceLocation MAIN_DAMAGE_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "main_damage_bonus");

    @SubscribeEvent
    public static void onItemAttributes(ItemAttributeModifierEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.isEmpty()) {
            return;
        }

        // Example: a sacred sword with a stored bonus of 50 and a scaled sharpness of 2 gives 1000
        // + 50 + 20 = 1070.
        double bonusDamage = 0.0;

        if (SacredSwordUtil.isSacredSword(stack)) {
            bonusDamage += 1000.0 + SacredSwordUtil.getStoredBonusDamage(stack);
        }

        int level = getTagEnchantmentLevel(stack, DIVINE_SHARPNESS_ID);
        if (level > 0) {
            bonusDamage += level * 10.0;
        }

        // A total at or below zero leaves the item's modifiers untouched.
        if (bonusDamage <= 0.0) {
            return;
        }

        // replaceModifier swaps out any attack-damage modifier already using this id, so repeated
        // firings for the same stack replace the bonus rather than stacking it.
        event.replaceModifier(
                Attributes.ATTACK_DAMAGE,
                new AttributeModifier(MAIN_DAMAGE_MODIFIER_ID, bonusDamage, AttributeModifier.Operation.ADD_VALUE),
                EquipmentSlotGroup.MAINHAND
        );
    }

    /**
     * Returns the scaled level of the first entry whose registry key matches, or 0 when none does.
     */
    private static int getTagEnchantmentLevel(ItemStack stack, ResourceLocation enchantmentId) {
        ItemEnchantments enchantments = stack.getTagEnchantments();
        for (var entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            Optional<ResourceKey<Enchantment>> keyOpt = holder.unwrapKey();
            if (keyOpt.isPresent() && keyOpt.get().location().equals(enchantmentId)) {
                return SacredSwordUtil.scaleEnchantmentLevel(stack, entry.getIntValue());
            }
        }
        return 0;
    }
}
