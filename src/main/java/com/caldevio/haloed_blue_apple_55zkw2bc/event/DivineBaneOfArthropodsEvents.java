/*
 * Adds flat bonus damage, before the hit is applied, when the attacker's main-hand item carries
 * divine_bane_of_arthropods and the target is a spider, cave spider, bee, silverfish or endermite.
 * The stored level goes through SacredSwordUtil.scaleEnchantmentLevel, and each resulting level
 * adds 20 damage to the event's current amount.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import com.caldevio.haloed_blue_apple_55zkw2bc.util.SacredSwordUtil;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivineBaneOfArthropodsEvents {
    private static final ResourceLocation DIVINE_BANE_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_bane_of_arthropods");

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        // Uses the entity credited with the damage, which for indirect hits can differ from the
        // direct source. Its main hand is checked either way, and a null or non-living entity ends
        // the handler.
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) {
            return;
        }

        LivingEntity target = event.getEntity();
        if (!isArthropod(target)) {
            return;
        }

        ItemStack weapon = attacker.getMainHandItem();
        if (weapon.isEmpty()) {
            return;
        }

        int level = getTagEnchantmentLevel(weapon, DIVINE_BANE_ID);
        if (level <= 0) {
            return;
        }

        // Example: a scaled level of 3 adds 60, so a 5.0 hit becomes 65.0.
        float bonusDamage = level * 20.0f;
        // Building on getNewDamage keeps any change made by earlier listeners instead of
        // overwriting it.
        event.setNewDamage(event.getNewDamage() + bonusDamage);
    }

    private static boolean isArthropod(LivingEntity entity) {
        return entity instanceof Spider
                || entity instanceof CaveSpider
                || entity instanceof Bee
                || entity instanceof Silverfish
                || entity instanceof Endermite;
    }

    /**
     * Returns the scaled level for the first entry whose registry key matches, or 0 when none does
     * or the holder has no key.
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
