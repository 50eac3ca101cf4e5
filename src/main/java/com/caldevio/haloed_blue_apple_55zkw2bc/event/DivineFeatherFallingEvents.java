/*
 * Cancels fall damage, before it is applied, to any living entity whose feet-slot item carries
 * divine_feather_falling at any positive level. Damage of every other type passes through
 * unchanged.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivineFeatherFallingEvents {
    private static final ResourceLocation DIVINE_FEATHER_FALLING_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_feather_falling");

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        // The damage type is checked first, so the boots are only inspected for falls.
        if (!event.getSource().is(DamageTypes.FALL)) {
            return;
        }

        if (getFeetEnchantmentLevel(target, DIVINE_FEATHER_FALLING_ID) <= 0) {
            return;
        }

        // Canceling drops the whole hit, so any fall deals nothing regardless of height or
        // enchantment level.
        event.setCanceled(true);
    }

    /**
     * Returns the raw stored level without scaling: 0 for an empty feet slot or no matching key,
     * otherwise the first match's level.
     */
    private static int getFeetEnchantmentLevel(LivingEntity entity, ResourceLocation enchantmentId) {
        ItemStack stack = entity.getItemBySlot(EquipmentSlot.FEET);
        if (stack.isEmpty()) {
            return 0;
        }

        ItemEnchantments enchantments = stack.getTagEnchantments();
        for (var entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            Optional<ResourceKey<Enchantment>> keyOpt = holder.unwrapKey();
            if (keyOpt.isPresent() && keyOpt.get().location().equals(enchantmentId)) {
                return entry.getIntValue();
            }
        }
        return 0;
    }
}
