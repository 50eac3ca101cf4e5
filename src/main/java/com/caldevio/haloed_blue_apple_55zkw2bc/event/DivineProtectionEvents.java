/*
 * Cuts the damage a living entity takes according to the summed divine_protection levels on its
 * armour, and sometimes cancels the hit entirely. A boolean flag in the target's persistent data
 * lets one hit through untouched. It is removed by the first damage event that sees it, so it must
 * be set just before the damage it should exempt. getArmorEnchantmentTotal gathers the level by
 * calling getTagEnchantmentLevel on each armour slot.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivineProtectionEvents {
    private static final ResourceLocation DIVINE_PROTECTION_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_protection");

    /**
     * Public so that other code can write the flag into a target's persistent data.
     */
    public static final String PIERCING_BYPASS_TAG = "haloed_blue_apple_55zkw2bc:piercing_bypass";

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        LivingEntity target = event.getEntity();

        // A missing key reads as false, so entities that were never flagged go on to the
        // reduction.
        if (target.getPersistentData().getBoolean(PIERCING_BYPASS_TAG)) {
            target.getPersistentData().remove(PIERCING_BYPASS_TAG);
            return;
        }

        int totalLevel = getArmorEnchantmentTotal(target, DIVINE_PROTECTION_ID);
        if (totalLevel <= 0) return;

        // Reduction is 5% per level, capped at 95% from level 19 on. Dodge is 1% per level, capped
        // at 35%. For example, four pieces at level 1 give a total of 4: a 4% dodge chance,
        // otherwise 10 damage becomes 8.
        float reduction = Math.min(0.05F * totalLevel, 0.95F);
        float dodgeChance = Math.min(0.01F * totalLevel, 0.35F);

        // A dodge sets the damage to 0 and returns early, so the percentage reduction is never
        // also applied.
        if (target.getRandom().nextFloat() < dodgeChance) {
            event.setNewDamage(0F);

            if (target.level() instanceof ServerLevel serverLevel) {
                // The particle count grows with the armour total (12 + total). Particles are only
                // sent when the level is a ServerLevel.
                serverLevel.sendParticles(
                        ParticleTypes.ENCHANT,
                        target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(),
                        12 + totalLevel,
                        0.30D, 0.50D, 0.30D,
                        0.01D
                );

                serverLevel.sendParticles(
                        ParticleTypes.END_ROD,
                        target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(),
                        6,
                        0.15D, 0.25D, 0.15D,
                        0.01D
                );
            }

            return;
        }

        // This multiplies the current new damage, so it acts on whatever earlier handlers have
        // already made of it.
        event.setNewDamage(event.getNewDamage() * (1.0F - reduction));
    }

    private static int getArmorEnchantmentTotal(LivingEntity entity, ResourceLocation enchantmentId) {
        int total = 0;
        // Levels from every armour piece are added, so the same enchantment on several pieces
        // stacks. Empty slots add 0.
        for (ItemStack stack : entity.getArmorSlots()) {
            total += getTagEnchantmentLevel(stack, enchantmentId);
        }
        return total;
    }

    private static int getTagEnchantmentLevel(ItemStack stack, ResourceLocation enchantmentId) {
        if (stack.isEmpty()) return 0;
        var enchantments = stack.getTagEnchantments();
        for (var entry : enchantments.entrySet()) {
            var holder = entry.getKey();
            var keyOpt = holder.unwrapKey();
            if (keyOpt.isPresent() && keyOpt.get().location().equals(enchantmentId)) {
                return entry.getIntValue();
            }
        }
        return 0;
    }
}
