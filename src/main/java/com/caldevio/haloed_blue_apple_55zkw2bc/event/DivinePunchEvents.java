/*
 * Turns arrows shot from a bow or crossbow with divine_punch into a knockback blast where they
 * hit. At spawn, onProjectileSpawn finds the weapon in the main hand, then the off hand, and
 * stores the level as an int in the arrow's persistent data. onProjectileImpact reads that int
 * back, so the level travels with the arrow and not with whatever the shooter holds when it lands.
 * On impact, each pushable or living entity in a box around the arrow, except the shooter, is
 * pushed away from the arrow. Particles and an explosion sound follow.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivinePunchEvents {
    private static final ResourceLocation DIVINE_PUNCH_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_punch");

    private static final String TAG_DIVINE_PUNCH_LEVEL = "haloed_blue_apple_divine_punch_level";

    @SubscribeEvent
    public static void onProjectileSpawn(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
        if (!(arrow.getOwner() instanceof LivingEntity shooter)) return;

        ItemStack weapon = shooter.getMainHandItem();
        if (!(weapon.getItem() instanceof BowItem) && !(weapon.getItem() instanceof CrossbowItem)) {
            weapon = shooter.getOffhandItem();
            if (!(weapon.getItem() instanceof BowItem) && !(weapon.getItem() instanceof CrossbowItem)) return;
        }

        int level = getTagEnchantmentLevel(weapon, DIVINE_PUNCH_ID);
        if (level <= 0) return;

        // The persistent data goes with the arrow entity, and it is the only link between spawn
        // and impact.
        arrow.getPersistentData().putInt(TAG_DIVINE_PUNCH_LEVEL, level);
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;

        CompoundTag tag = arrow.getPersistentData();
        // getInt returns 0 for a missing key, so arrows that were never tagged leave at the next
        // check.
        int level = tag.getInt(TAG_DIVINE_PUNCH_LEVEL);
        if (level <= 0) return;

        // Pushes, particles and sound need the server level. On the client the handler stops here.
        if (!(arrow.level() instanceof ServerLevel serverLevel)) return;

        // Level 1 gives radius 5.0, horizontal 2.3 and vertical 0.28. Level 2 gives 7.5, 3.2 and
        // 0.38.
        double radius = 2.5D + (2.5D * level);
        double horizontalStrength = 1.4D + (0.9D * level);
        double verticalStrength = 0.18D + (0.10D * level);

        // Null when the owner is missing or not living, and then nobody is excluded as shooter.
        LivingEntity shooter = arrow.getOwner() instanceof LivingEntity living ? living : null;

        Vec3 center = arrow.position();

        // The search area is an axis-aligned box grown by radius on each side, so entities in its
        // corners can lie farther than radius from the centre.
        for (Entity entity : serverLevel.getEntities(arrow, arrow.getBoundingBox().inflate(radius))) {
            if (entity == shooter) continue;
            if (entity == arrow) continue;
            // Living entities are pushed even when isPushable is false. Other entities need
            // isPushable.
            if (!entity.isPushable() && !(entity instanceof LivingEntity)) continue;

            Vec3 offset = entity.position().subtract(center);
            double distance = Math.max(0.25D, offset.length());
            // Vec3.normalize gives a zero vector for a near-zero offset, so an entity at the
            // centre only gets the vertical part.
            Vec3 direction = offset.normalize();

            // Falloff is linear from 1 at the centre down to a floor of 0.25. At level 1 (radius
            // 5), distance 2.75 gives 1 - 2.75/5.5 = 0.5, so the horizontal push is 1.15 and the
            // vertical push is 0.28 + 0.04 = 0.32. The floor is reached from distance 4.125 on.
            double falloff = Math.max(0.25D, 1.0D - (distance / (radius + 0.5D)));

            Vec3 impulse = new Vec3(
                    direction.x * horizontalStrength * falloff,
                    verticalStrength + (0.08D * falloff * level),
                    direction.z * horizontalStrength * falloff
            );

            entity.push(impulse.x, impulse.y, impulse.z);
            // Marks the entity so its changed velocity is synced to clients. Without it, players
            // would not see the push.
            entity.hurtMarked = true;
        }

        serverLevel.sendParticles(
                ParticleTypes.EXPLOSION,
                center.x, center.y, center.z,
                1, 0D, 0D, 0D, 0D
        );

        // Count and horizontal spread grow with level and radius, so bigger blasts look wider.
        serverLevel.sendParticles(
                ParticleTypes.POOF,
                center.x, center.y, center.z,
                25 + (12 * level),
                radius * 0.25D, 0.25D, radius * 0.25D,
                0.03D
        );

        serverLevel.sendParticles(
                ParticleTypes.CLOUD,
                center.x, center.y, center.z,
                18 + (8 * level),
                radius * 0.18D, 0.20D, radius * 0.18D,
                0.02D
        );

        // A null player means the sound is sent to all nearby players, the shooter included.
        serverLevel.playSound(
                null,
                arrow.blockPosition(),
                SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.PLAYERS,
                0.9F,
                1.2F
        );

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
