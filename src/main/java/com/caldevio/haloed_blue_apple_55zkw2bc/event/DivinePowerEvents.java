/*
 * Boosts arrows shot from a bow or crossbow that carries the divine_power enchantment. When a new
 * arrow joins a server-side level, the owner's main hand and then its off hand are searched for a
 * bow or crossbow. The enchantment level is read from that item, and the arrow's base damage and
 * its velocity are raised in proportion to that level.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivinePowerEvents {
    private static final ResourceLocation DIVINE_POWER_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_power");

    @SubscribeEvent
    public static void onProjectileSpawn(EntityJoinLevelEvent event) {
        // Only the server changes the arrow, and only when it is fired, not when it is loaded again
        // with its chunk, so the boost is applied once.
        if (event.getLevel().isClientSide() || event.loadedFromDisk()) return;
        // With no owner, or an owner that is not a living entity, there is no held weapon to read,
        // so the arrow is left as it spawned.
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
        if (!(arrow.getOwner() instanceof LivingEntity shooter)) return;

        ItemStack weapon = shooter.getMainHandItem();
        // The main hand wins: if it holds any bow or crossbow, the off hand is never checked, even
        // when only the off-hand item is enchanted.
        if (!(weapon.getItem() instanceof BowItem) && !(weapon.getItem() instanceof CrossbowItem)) {
            weapon = shooter.getOffhandItem();
            if (!(weapon.getItem() instanceof BowItem) && !(weapon.getItem() instanceof CrossbowItem)) return;
        }

        int level = getTagEnchantmentLevel(weapon, DIVINE_POWER_ID);
        if (level <= 0) return;

        // Each level adds a flat 10. For example, a plain arrow with base damage 2.0 shot at level
        // 2 ends with 22.0.
        arrow.setBaseDamage(arrow.getBaseDamage() + (10.0 * level));

        Vec3 motion = arrow.getDeltaMovement();
        // The whole motion vector is scaled, vertical part included, and the lift is added after
        // scaling. At level 2 the speed is multiplied by 1.36 and 0.05 is added upward.
        double speedScale = 1.0 + (0.18 * level);
        double gravityLift = 0.025 * level;
        arrow.setDeltaMovement(motion.scale(speedScale).add(0, gravityLift, 0));
    }

    /**
     * Returns the level of the first entry whose registry key location equals enchantmentId.
     * Entries without a key are skipped, and an empty stack or no match gives 0.
     */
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
