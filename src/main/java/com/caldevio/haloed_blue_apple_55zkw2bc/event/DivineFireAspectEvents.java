package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import com.caldevio.haloed_blue_apple_55zkw2bc.util.SacredSwordUtil;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Event subscriber for the divine fire aspect weapon enchantment. Hits set the target on fire, and
 * a fully charged swing sends a heat wave forward in a cone. The damage, click and tick handlers
 * can all see the same swing, so shouldTriggerWave lets only one wave through per player per game
 * tick. Only the server's handlers use the maps; the client's clicks leave them alone.
 */
@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivineFireAspectEvents {

    private static final ResourceLocation DIVINE_FIRE_ASPECT_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_fire_aspect");

    /**
     * Both maps are keyed by player UUID and nothing here removes entries, so they gain one entry
     * per distinct player. This map holds the game time of each player's last wave.
     */
    private static final Map<UUID, Long> LAST_WAVE_TICK = new HashMap<>();
    /**
     * Holds the charge state from the previous server tick. onPlayerTick reads it before
     * overwriting it, so a swing is judged by the charge it had before the swing reset it.
     */
    private static final Map<UUID, Boolean> WAS_FULLY_CHARGED = new HashMap<>();

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;

        ItemStack weapon = attacker.getMainHandItem();
        int level = getTagEnchantmentLevel(weapon, DIVINE_FIRE_ASPECT_ID);
        if (level <= 0) return;

        LivingEntity target = event.getEntity();

        if (!target.fireImmune()) {
            // Burn time gains 3 seconds per level: level 1 gives 9 s, level 3 gives 15 s.
            target.igniteForSeconds(6.0F + level * 3.0F);
        }

        if (attacker instanceof Player player) {
            // isFullyCharged is checked first because shouldTriggerWave records the tick as used.
            // With && an uncharged hit never uses up that tick.
            if (isFullyCharged(player) && shouldTriggerWave(player.level(), player)) {
                triggerHeatWave(player, level);
            }
        }
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        Player player = event.getEntity();
        ItemStack weapon = player.getMainHandItem();

        int level = getTagEnchantmentLevel(weapon, DIVINE_FIRE_ASPECT_ID);
        if (level <= 0) return;

        // This runs on both sides, but shouldTriggerWave and triggerHeatWave only act on the server.
        if (isFullyCharged(player) && shouldTriggerWave(player.level(), player)) {
            triggerHeatWave(player, level);
        }
    }

    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        Player player = event.getEntity();
        ItemStack weapon = player.getMainHandItem();

        int level = getTagEnchantmentLevel(weapon, DIVINE_FIRE_ASPECT_ID);
        if (level <= 0) return;

        if (isFullyCharged(player) && shouldTriggerWave(player.level(), player)) {
            triggerHeatWave(player, level);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        ItemStack weapon = player.getMainHandItem();
        // The level is read even when it is zero, so the charge state below is still stored every
        // tick.
        int level = getTagEnchantmentLevel(weapon, DIVINE_FIRE_ASPECT_ID);

        boolean currentlyCharged = isFullyCharged(player);
        boolean wasCharged = WAS_FULLY_CHARGED.getOrDefault(player.getUUID(), false);

        // Relies on the previous tick's charge. Once the swing or the wave resets the charge, false
        // is stored, so one swing passes this check at most once.
        if (level > 0 && wasCharged && player.swinging) {
            // Swinging also happens on use and block interaction, so item use and aiming at a
            // block that opens a menu are excluded.
            if (!player.isUsingItem() && !isLookingAtInteractiveBlock(player)) {
                if (shouldTriggerWave(player.level(), player)) {
                    triggerHeatWave(player, level);
                    // The wave has spent the charge, so false is stored for the next tick.
                    currentlyCharged = false;
                }
            }
        }

        WAS_FULLY_CHARGED.put(player.getUUID(), currentlyCharged);
    }

    private static boolean isFullyCharged(Player player) {
        // Anything at or above 95% of full attack strength counts as charged.
        return player.getAttackStrengthScale(0.0F) >= 0.95F;
    }

    /**
     * Returns true at most once per player per game time value, and records that tick as used.
     * Because of this side effect it must come last in a condition. On the client it is always
     * false and records nothing, so a client click never uses up the server's tick.
     */
    private static boolean shouldTriggerWave(Level level, Player player) {
        if (level.isClientSide()) return false;
        long gameTime = level.getGameTime();
        Long last = LAST_WAVE_TICK.get(player.getUUID());
        if (last != null && last == gameTime) {
            return false;
        }
        LAST_WAVE_TICK.put(player.getUUID(), gameTime);
        return true;
    }

    private static boolean isLookingAtInteractiveBlock(Player player) {
        Vec3 from = player.getEyePosition();
        Vec3 to = from.add(player.getLookAngle().scale(5.0));

        // Uses outline shapes and ignores fluids, so water or lava in the way doesn't stop the
        // ray.
        HitResult hit = player.level().clip(
                new ClipContext(from, to, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player)
        );

        if (hit.getType() != HitResult.Type.BLOCK) return false;

        BlockPos pos = ((BlockHitResult)hit).getBlockPos();
        return player.level().getBlockState(pos).getMenuProvider(player.level(), pos) != null;
    }

    private static void triggerHeatWave(Player player, int level) {
        if (!(player.level() instanceof ServerLevel serverLevel)) return;
        // A swing at air or at a block leaves the server's charge full, so the wave spends it;
        // otherwise each tick of the swing would send another wave.
        player.resetAttackStrengthTicker();

        // The wave runs 2 blocks per level. Level 2 gives 4 particle steps, one block apart along
        // the look vector.
        int radius = 2 * level;
        Vec3 eyePos = player.getEyePosition();
        Vec3 look = player.getLookAngle().normalize();

        serverLevel.playSound(
                null,
                player.getX(), player.getY(), player.getZ(),
                SoundEvents.FIRECHARGE_USE,
                SoundSource.PLAYERS,
                1.5F, 0.9F
        );

        for (int step = 1; step <= radius; step++) {
            Vec3 center = eyePos.add(look.scale(step));
            // Spread grows 0.18 per step: step 1 gives 0.53, step 4 gives 1.07.
            double spread = 0.35 + (step * 0.18);

            serverLevel.sendParticles(
                    ParticleTypes.FLAME,
                    center.x, center.y, center.z,
                    18 + (level * 6),
                    spread, 0.25, spread,
                    0.01
            );

            serverLevel.sendParticles(
                    ParticleTypes.SMALL_FLAME,
                    center.x, center.y, center.z,
                    10 + (level * 4),
                    spread * 0.85, 0.15, spread * 0.85,
                    0.01
            );
        }

        // This box only narrows down the candidates; the distance and cone tests below decide what
        // is hit.
        var area = player.getBoundingBox()
                .expandTowards(look.scale(radius + 2))
                .inflate(radius + 1.5, 2.0, radius + 1.5);

        for (LivingEntity target : serverLevel.getEntitiesOfClass(LivingEntity.class, area, e -> e != player)) {
            Vec3 targetCenter = target.position().add(0.0, target.getBbHeight() * 0.5, 0.0);
            Vec3 toTarget = targetCenter.subtract(eyePos);

            // look is normalized, so this dot product is the distance in blocks along the view.
            // Targets behind the eye or beyond radius + 1.5 are skipped.
            double forwardDistance = toTarget.dot(look);
            if (forwardDistance <= 0.0 || forwardDistance > radius + 1.5) continue;

            Vec3 projected = look.scale(forwardDistance);
            double perpendicular = toTarget.subtract(projected).length();

            // cone widens with distance from the eye
            double coneRadiusAtDistance = 0.18 + (forwardDistance * 0.24);
            // At 4 blocks forward the cone allows 0.18 + 0.96 = 1.14 blocks off-axis.
            if (perpendicular > coneRadiusAtDistance || target.fireImmune()) continue;

            target.igniteForSeconds(5.0F + level * 2.0F);
            target.hurt(serverLevel.damageSources().inFire(), 6.0F * level);
            // The burst excludes only the player and this target, so other cone targets nearby can
            // take burst damage as well.
            fireBurst(serverLevel, target.position().add(0.0, target.getBbHeight() * 0.5, 0.0), level, target, player);
        }
    }

    private static void fireBurst(ServerLevel level, Vec3 center, int enchantLevel, LivingEntity sourceTarget, Player sourcePlayer) {
        level.sendParticles(
                ParticleTypes.FLAME,
                center.x, center.y, center.z,
                40 + enchantLevel * 10,
                1.0, 0.5, 1.0,
                0.03
        );

        level.sendParticles(
                ParticleTypes.SMALL_FLAME,
                center.x, center.y, center.z,
                24 + enchantLevel * 8,
                0.8, 0.35, 0.8,
                0.03
        );

        level.sendParticles(
                ParticleTypes.LAVA,
                center.x, center.y, center.z,
                8 + enchantLevel * 2,
                0.45, 0.2, 0.45,
                0.01
        );

        level.playSound(
                null,
                center.x, center.y, center.z,
                SoundEvents.FIRECHARGE_USE,
                SoundSource.PLAYERS,
                1.2F, 1.0F
        );

        // A cube around the target's centre, reaching 2.2 + 0.45 per level each way; level 2 gives
        // 3.1.
        var burstArea = new AABB(center, center).inflate(2.2 + enchantLevel * 0.45);

        for (LivingEntity nearby : level.getEntitiesOfClass(LivingEntity.class, burstArea, e -> e != sourcePlayer && e != sourceTarget)) {
            if (nearby.fireImmune()) continue;

            nearby.igniteForSeconds(5.0F + enchantLevel * 2.0F);
            nearby.hurt(level.damageSources().inFire(), 4.0F * enchantLevel);
        }
    }

    /**
     * Matches the enchantment by registry id and passes the level through
     * SacredSwordUtil.scaleEnchantmentLevel. Holders without a key are skipped. Returns 0 for an
     * empty stack or a missing enchantment.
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
