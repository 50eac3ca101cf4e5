/*
 * Adds flat bonus damage when a living attacker's main-hand item has divine_smite and the target
 * reports isInvertedHealAndHarm, as undead do in the base game. getTagEnchantmentLevel passes the
 * raw level through SacredSwordUtil.scaleEnchantmentLevel before the bonus is worked out.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import com.caldevio.haloed_blue_apple_55zkw2bc.util.SacredSwordUtil;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivineSmiteEvents {
    private static final ResourceLocation DIVINE_SMITE_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_smite");

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        // getEntity is the causing entity, not the direct one, so projectile hits also count,
        // using whatever the shooter holds in its main hand.
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;

        LivingEntity target = event.getEntity();

        if (!target.isInvertedHealAndHarm()) return;

        ItemStack weapon = attacker.getMainHandItem();
        if (weapon.isEmpty()) return;

        int level = getTagEnchantmentLevel(weapon, DIVINE_SMITE_ID);
        if (level <= 0) return;

        // 20 per scaled level: a scaled level of 2 adds 40 on top of the current damage.
        float bonusDamage = 20.0F * level;
        event.setNewDamage(event.getNewDamage() + bonusDamage);
    }

    /**
     * Has no empty-stack check of its own and relies on the caller's. A missing enchantment
     * returns an unscaled 0.
     */
    private static int getTagEnchantmentLevel(ItemStack stack, ResourceLocation enchantmentId) {
        var enchantments = stack.getTagEnchantments();
        for (var entry : enchantments.entrySet()) {
            var holder = entry.getKey();
            var keyOpt = holder.unwrapKey();
            if (keyOpt.isPresent() && keyOpt.get().location().equals(enchantmentId)) {
                return SacredSwordUtil.scaleEnchantmentLevel(stack, entry.getIntValue());
            }
        }
        return 0;
    }
}
