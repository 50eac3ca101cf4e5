/*
 * On each incoming damage whose attacker passes isDivinePiercingAttacker, zeroes four reduction
 * stages and tags the target's persistent data. It then runs each damageable armor piece without
 * eternal to the end of its durability, and adds the target's armor value to the damage.
 * Enchantment checks here read the raw stored level with no scaling.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import com.caldevio.haloed_blue_apple_55zkw2bc.util.DeityPlayerUtil;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

// Makes damage ignore the target's defenses when the attacker is a deity, a divine mob, or wields Divine Piercing.
@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivinePiercingEvents {
    private static final ResourceLocation DIVINE_PIERCING_ID = ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_piercing");
    private static final ResourceLocation ETERNAL_ID = ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "eternal");

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        // For arrow hits the source entity is the shooter, so a deity's arrows also pierce.
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;
        if (!isDivinePiercingAttacker(attacker)) return;

        // Neutralize the common reduction pipelines.
        event.addReductionModifier(DamageContainer.Reduction.ARMOR, (container, baseReduction) -> 0.0F);
        event.addReductionModifier(DamageContainer.Reduction.ENCHANTMENTS, (container, baseReduction) -> 0.0F);
        event.addReductionModifier(DamageContainer.Reduction.MOB_EFFECTS, (container, baseReduction) -> 0.0F);
        // With absorption zeroed, absorption hearts take none of the hit.
        event.addReductionModifier(DamageContainer.Reduction.ABSORPTION, (container, baseReduction) -> 0.0F);

        LivingEntity target = event.getEntity();
        // The flag is set on every qualifying hit and is never cleared in this class.
        target.getPersistentData().putBoolean("haloed_blue_apple_55zkw2bc:piercing_bypass", true);

        // Break all damageable armor that is not Eternal
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Held items are skipped; only armor slots are touched.
            if (!slot.isArmor()) continue;
            ItemStack armor = target.getItemBySlot(slot);
            if (armor.isEmpty()) continue;
            if (getTagEnchantmentLevel(armor, ETERNAL_ID) > 0) continue;
            if (armor.isDamageableItem()) {
                // Damage is set one below the maximum so hurtAndBreak's single point reaches it: a
                // 363-durability piece goes to 362, then 363.
                armor.setDamageValue(Math.max(0, armor.getMaxDamage() - 1));
                armor.hurtAndBreak(1, target, slot);
            }
        }

        // Add the target's remaining armor value as bonus damage.
        int armorValue = target.getArmorValue();
        // Read after the armor loop: 8 armor points on a 10-damage hit make 18.
        if (armorValue > 0) {
            event.setAmount(event.getAmount() + armorValue);
        }
    }

    /**
     * Three checks in order: main-hand divine_piercing, DeityPlayerUtil deity status for players,
     * then an entity type id in this mod's namespace with one of two paths.
     */
    private static boolean isDivinePiercingAttacker(LivingEntity attacker) {
        if (getTagEnchantmentLevel(attacker.getMainHandItem(), DIVINE_PIERCING_ID) > 0) {
            return true;
        }

        if (attacker instanceof Player player && DeityPlayerUtil.isDeity(player)) {
            return true;
        }

        // A type with no registry key falls through to false.
        ResourceLocation entityId = BuiltInRegistries.ENTITY_TYPE.getKey(attacker.getType());
        if (entityId != null && entityId.getNamespace().equals("haloed_blue_apple_55zkw2bc")) {
            String path = entityId.getPath();
            return path.equals("demonic_fallen_angel") || path.equals("divine_avatar");
        }

        return false;
    }

    /**
     * Unlike the lookups in the other two event classes, returns the stored level unscaled; 0 for
     * an empty stack or no keyed match.
     */
    private static int getTagEnchantmentLevel(ItemStack stack, ResourceLocation enchantmentId) {
        if (stack.isEmpty()) return 0;
        ItemEnchantments enchantments = stack.getTagEnchantments();
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            Optional<ResourceKey<Enchantment>> keyOpt = holder.unwrapKey();
            if (keyOpt.isPresent() && keyOpt.get().location().equals(enchantmentId)) {
                return entry.getIntValue();
            }
        }
        return 0;
    }
}
