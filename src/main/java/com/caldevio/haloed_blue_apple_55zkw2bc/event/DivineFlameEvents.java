/*
 * Turns arrows shot from a bow or crossbow carrying the divine flame enchantment into a fire blast
 * on impact. onProjectileSpawn runs when a new arrow joins a server level and copies the weapon's
 * enchantment level into the arrow's persistent data. onProjectileImpact later reads that number
 * back, so the blast strength follows the weapon at the moment of firing even if the shooter
 * switches items before the hit. The arrow's data is the only state the two handlers share.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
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
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivineFlameEvents {

    private static final ResourceLocation DIVINE_FLAME_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_flame");

    private static final String TAG_DIVINE_FLAME_LEVEL = "haloed_blue_apple_divine_flame_level";

    @SubscribeEvent
    public static void onProjectileSpawn(EntityJoinLevelEvent event) {
        // An arrow loaded again with its chunk keeps its saved data, so only a fired one is read.
        if (event.getLevel().isClientSide() || event.loadedFromDisk()) return;
        // Arrows without a living owner never get the tag, so they never blast.
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
        if (!(arrow.getOwner() instanceof LivingEntity shooter)) return;

        ItemStack weapon = shooter.getMainHandItem();
        // The main hand wins when it holds a bow or crossbow, and the offhand is read only
        // otherwise, so an enchanted offhand bow is ignored while the main hand holds a plain one.
        if (!(weapon.getItem() instanceof BowItem) && !(weapon.getItem() instanceof CrossbowItem)) {
            weapon = shooter.getOffhandItem();
            if (!(weapon.getItem() instanceof BowItem) && !(weapon.getItem() instanceof CrossbowItem)) {
                return;
            }
        }

        int level = getTagEnchantmentLevel(weapon, DIVINE_FLAME_ID);
        if (level <= 0) return;

        // The level goes into the entity's persistent data under a mod-prefixed key; that data is
        // saved with the arrow, so the tag survives chunk unloads.
        arrow.getPersistentData().putInt(TAG_DIVINE_FLAME_LEVEL, level);
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;

        CompoundTag tag = arrow.getPersistentData();
        // getInt returns 0 when the key is absent, so untagged arrows leave at the next check.
        int level = tag.getInt(TAG_DIVINE_FLAME_LEVEL);
        if (level <= 0) return;

        if (!(arrow.level() instanceof ServerLevel serverLevel)) return;
        // The level is used up by the first blast, so an arrow that pierces or deflects and hits
        // again does not repeat it.
        tag.remove(TAG_DIVINE_FLAME_LEVEL);

        // For example, level 1 gives a radius of 4.5 and level 3 gives 8.5; the box grows by this
        // amount on every axis, so the blast reaches a cube, not a sphere, around the arrow.
        double radius = 2.5 + (level * 2.0);
        // With no living owner, shooter stays null and no one is excluded from the blast.
        LivingEntity shooter = arrow.getOwner() instanceof LivingEntity living ? living : null;

        // Passing the arrow keeps it out of its own search; at level 2 each target takes 16 fire
        // damage and burns for 10 seconds.
        for (Entity entity : serverLevel.getEntities(arrow, arrow.getBoundingBox().inflate(radius))) {
            if (!(entity instanceof LivingEntity target)) continue;
            if (target == shooter) continue;
            if (target.fireImmune()) continue;

            target.hurt(serverLevel.damageSources().onFire(), 8.0F * level);
            target.igniteForSeconds(5.0F * level);
        }

        serverLevel.sendParticles(
                ParticleTypes.FLAME,
                arrow.getX(), arrow.getY(), arrow.getZ(),
                30 + (level * 20),
                radius * 0.35, 0.6, radius * 0.35,
                0.01
        );

        serverLevel.sendParticles(
                ParticleTypes.SMALL_FLAME,
                arrow.getX(), arrow.getY(), arrow.getZ(),
                20 + (level * 10),
                radius * 0.25, 0.4, radius * 0.25,
                0.01
        );

        serverLevel.sendParticles(
                ParticleTypes.LAVA,
                arrow.getX(), arrow.getY(), arrow.getZ(),
                8 + (level * 4),
                radius * 0.15, 0.2, radius * 0.15,
                0.0
        );

        // Pitch rises by 0.1 per level, starting at 1.0 for level 1.
        serverLevel.playSound(
                null,
                arrow.blockPosition(),
                SoundEvents.FIRECHARGE_USE,
                SoundSource.PLAYERS,
                1.0F,
                0.9F + (level * 0.1F)
        );
    }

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
