/*
 * Lets a player hold right-click with a divine_knockback item in the main hand to either pulse a
 * push field or charge a blast. Right-clicking in the air or at a block starts item use, and
 * onUseStart sets a long duration and zeroes the charge. Each server use tick then adds charge
 * while sneaking, or, when not sneaking, resets it and pushes nearby entities and projectiles.
 * When use stops, any stored charge is spent in one larger repulsion. CHARGE_TICKS, keyed by
 * player UUID, is the only shared state.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import com.caldevio.haloed_blue_apple_55zkw2bc.util.SacredSwordUtil;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivineKnockbackEvents {
    /**
     * Matched against enchantment registry keys; a level of 0 for it makes every handler here
     * return early.
     */
    private static final ResourceLocation DIVINE_KNOCKBACK_ID = ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_knockback");
    /**
     * Charge per player UUID, written only on server paths: reset to 0 by onUseStart, grown by
     * onUseTick while sneaking, read and removed by onUseStop.
     */
    private static final Map<UUID, Integer> CHARGE_TICKS = new HashMap<>();

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        // Off-hand clicks return early and keep vanilla handling.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        ItemStack stack = event.getItemStack();
        int level = getTagEnchantmentLevel(stack, DIVINE_KNOCKBACK_ID);
        if (level <= 0) return;

        // Begin "charge" interaction for this item so right-click + shift will hold.
        player.startUsingItem(event.getHand());
        // Cancelling with CONSUME stops the item's own right-click action, so the use started
        // above is the only effect.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.CONSUME);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Allow right-click in world to start charging too
        Player player = event.getEntity();
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        ItemStack stack = event.getItemStack();
        int level = getTagEnchantmentLevel(stack, DIVINE_KNOCKBACK_ID);
        if (level <= 0) return;

        player.startUsingItem(event.getHand());
        // Cancelling also stops the clicked block's own interaction, such as opening a container.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.CONSUME);
    }

    @SubscribeEvent
    public static void onUseStart(LivingEntityUseItemEvent.Start event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (event.getItem().isEmpty()) return;
        int level = getTagEnchantmentLevel(event.getItem(), DIVINE_KNOCKBACK_ID);
        if (level <= 0) return;

        // allow holding for up to an hour
        event.setDuration(72000);
        // Each new use starts its charge from zero, whatever an earlier use left behind. The charge
        // is kept by the server alone.
        if (!player.level().isClientSide()) CHARGE_TICKS.put(player.getUUID(), 0);
    }

    @SubscribeEvent
    public static void onUseTick(LivingEntityUseItemEvent.Tick event) {
        if (!(event.getEntity() instanceof Player player)) return;
        ItemStack stack = event.getItem();
        int level = getTagEnchantmentLevel(stack, DIVINE_KNOCKBACK_ID);
        if (level <= 0) return;
        // Both sides fire this event; only the server charges and pushes, since CHARGE_TICKS and
        // particle sending live there.
        if (!(player.level() instanceof ServerLevel serverLevel)) return;

        // Letting go of sneak before releasing right-click drops the charge to 0, so onUseStop
        // then releases no blast.
        if (player.isShiftKeyDown()) {
            int charge = CHARGE_TICKS.getOrDefault(player.getUUID(), 0) + 1;
            CHARGE_TICKS.put(player.getUUID(), charge);
            spawnChargeParticles(serverLevel, player, level, charge);
            // Pitch rises 0.01 per tick up to +0.7: 1.1 at charge 10, held at 1.7 from charge 70
            // on.
            if (charge % 10 == 0) {
                serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 0.6F, 1.0F + Math.min(0.7F, charge * 0.01F));
            }
        } else {
            CHARGE_TICKS.put(player.getUUID(), 0);
            applyForceField(serverLevel, player, level);
        }
    }

    @SubscribeEvent
    public static void onUseStop(LivingEntityUseItemEvent.Stop event) {
        if (!(event.getEntity() instanceof Player player)) return;
        ItemStack stack = event.getItem();
        int level = getTagEnchantmentLevel(stack, DIVINE_KNOCKBACK_ID);
        if (level <= 0) return;
        if (!(player.level() instanceof ServerLevel serverLevel)) return;

        int charge = CHARGE_TICKS.getOrDefault(player.getUUID(), 0);
        // Removing the entry on stop leaves nothing behind for players who stop using the item.
        CHARGE_TICKS.remove(player.getUUID());
        if (charge <= 0) return;
        releaseRepulsion(serverLevel, player, level, charge);
    }

    private static void applyForceField(ServerLevel level, Player player, int levelEnchant) {
        double radius = 2.0D + levelEnchant * 1.1D;
        Vec3 center = player.position().add(0.0D, 1.0D, 0.0D);
        level.sendParticles(ParticleTypes.PORTAL, center.x, center.y, center.z,
            10 + (levelEnchant * 4), radius * 0.35D, 0.45D, radius * 0.35D, 0.02D);
        level.sendParticles(ParticleTypes.ENCHANT, center.x, center.y, center.z,
            8 + (levelEnchant * 3), radius * 0.3D, 0.35D, radius * 0.3D, 0.01D);

        // The cube is centred one block above the feet; the distance check, measured from the
        // feet, trims it to a sphere of the radius, 4.2 blocks at level 2.
        for (Entity entity : level.getEntities(player, new AABB(center, center).inflate(radius))) {
            if (entity == player) continue;
            Vec3 away = entity.position().subtract(player.position());
            double dist = Math.max(0.001D, away.length());
            if (dist > radius) continue;

            // Adds 0.18 + 0.05 per level horizontally (0.28 at level 2) plus 0.05 upward to the
            // current motion, so pulses build up over consecutive ticks.
            Vec3 push = away.normalize().scale(0.18D + (levelEnchant * 0.05D));
            entity.setDeltaMovement(entity.getDeltaMovement().add(push.x, 0.05D, push.z));
            // hurtMarked makes the server send the changed motion to clients.
            entity.hurtMarked = true;
        }

        // Projectiles get no distance check and have their velocity replaced, overriding anything
        // the entity loop above added to them.
        for (Projectile projectile : level.getEntitiesOfClass(Projectile.class, new AABB(center, center).inflate(radius))) {
            Vec3 away = projectile.position().subtract(player.position());
            // A projectile right on the player has no outward direction, so it is sent along the
            // look vector.
            if (away.lengthSqr() < 0.0001D) {
                away = player.getLookAngle();
            }
            Vec3 push = away.normalize().scale(0.6D + (levelEnchant * 0.15D));
            projectile.setDeltaMovement(push.x, Math.max(0.12D, push.y + 0.08D), push.z);
            projectile.hurtMarked = true;
        }
    }

    /**
     * At level 2 with 40 ticks of charge, radius is 7 and power 0.75 + 0.9 + 2.0 = 3.65.
     */
    private static void releaseRepulsion(ServerLevel level, Player player, int levelEnchant, int chargeTicks) {
        double radius = 3.0D + levelEnchant * 2.0D;
        double power = 0.75D + (levelEnchant * 0.45D) + (chargeTicks * 0.05D);
        Vec3 center = player.position().add(0.0D, 1.0D, 0.0D);

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
            SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.0F, 0.8F);
        level.sendParticles(ParticleTypes.EXPLOSION, center.x, center.y, center.z,
            2 + levelEnchant, 0.2D, 0.2D, 0.2D, 0.0D);
        level.sendParticles(ParticleTypes.CLOUD, center.x, center.y, center.z,
            35 + (levelEnchant * 10), radius * 0.25D, 0.4D, radius * 0.25D, 0.06D);
        level.sendParticles(ParticleTypes.SONIC_BOOM, center.x, center.y, center.z,
            1, 0.0D, 0.0D, 0.0D, 0.0D);

        for (Entity entity : level.getEntities(player, new AABB(center, center).inflate(radius))) {
            if (entity == player) continue;
            Vec3 away = entity.position().subtract(player.position());
            double dist = Math.max(0.001D, away.length());
            if (dist > radius) continue;

            // Push falls off linearly but not below a quarter: an entity 3.5 blocks away in that
            // example gets factor 0.5, a horizontal push of about 1.83 and an upward 0.22 + 3.65 ×
            // 0.12 ≈ 0.66.
            double distanceFactor = 1.0D - (dist / radius);
            Vec3 push = away.normalize().scale(power * Math.max(0.25D, distanceFactor));
            entity.setDeltaMovement(entity.getDeltaMovement().add(push.x, 0.22D + power * 0.12D, push.z));
            entity.hurtMarked = true;
        }

        for (Projectile projectile : level.getEntitiesOfClass(Projectile.class, new AABB(center, center).inflate(radius))) {
            Vec3 away = projectile.position().subtract(player.position());
            if (away.lengthSqr() < 0.0001D) {
                away = player.getLookAngle();
            }
            // Projectiles leave at 1.2 × power, 4.38 in the example.
            Vec3 push = away.normalize().scale(power * 1.2D);
            projectile.setDeltaMovement(push.x, 0.2D + power * 0.15D, push.z);
            projectile.hurtMarked = true;
        }
    }

    /**
     * Spread widens with level and charge, showing the build-up: level 2 at 50 ticks gives radius
     * 1.56.
     */
    private static void spawnChargeParticles(ServerLevel level, Player player, int enchantLevel, int chargeTicks) {
        double radius = 0.7D + (enchantLevel * 0.18D) + (chargeTicks * 0.01D);
        Vec3 center = player.position().add(0.0D, 1.0D, 0.0D);
        level.sendParticles(ParticleTypes.ENCHANT, center.x, center.y, center.z,
            6 + (enchantLevel * 3), radius * 0.2D, 0.25D, radius * 0.2D, 0.01D);
        level.sendParticles(ParticleTypes.PORTAL, center.x, center.y, center.z,
            4 + (enchantLevel * 2), radius * 0.18D, 0.18D, radius * 0.18D, 0.02D);
    }

    /**
     * Returns the first stored enchantment whose registry key matches, its level passed through
     * SacredSwordUtil.scaleEnchantmentLevel with the stack; keyless holders are skipped, and an
     * empty stack or no match gives 0.
     */
    private static int getTagEnchantmentLevel(ItemStack stack, ResourceLocation enchantmentId) {
        if (stack.isEmpty()) return 0;
        ItemEnchantments enchantments = stack.getTagEnchantments();
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            Optional<ResourceKey<Enchantment>> keyOpt = holder.unwrapKey();
            if (keyOpt.isPresent() && keyOpt.get().location().equals(enchantmentId)) {
                return SacredSwordUtil.scaleEnchantmentLevel(stack, entry.getIntValue());
            }
        }
        return 0;
    }
}
