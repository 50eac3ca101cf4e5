/*
 * Sweeps a widening strip in front of a player who swings a main-hand item with the
 * divine_sweeping_edge enchantment at full attack charge. Four listeners can start it: a hit on an
 * entity, a left click on a block, a left click on air, and a per-tick check of the server's swing
 * flag. Each one reads the level through getTagEnchantmentLevel, tests isFullyCharged, then passes
 * shouldTrigger, which lets at most one sweep start per player per game tick. triggerSweep plays
 * the sound, draws particles along the strip and hurts each living entity inside it, except the
 * struck one and those isProtectedFromDivineSweep spares. Both maps are keyed by player UUID and
 * shared by all listeners.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = DivineSweepingEdgeEvents.MODID)
public class DivineSweepingEdgeEvents {
    public static final String MODID = "haloed_blue_apple_55zkw2bc";

    private static final String CREATIVE_STAGE_TAG = "haloed_blue_apple_55zkw2bc:creative_stage";
    private static final String TRUE_DEITY_STAGE_TAG = "haloed_blue_apple_55zkw2bc:true_deity_stage";

    private static final ResourceLocation DIVINE_SWEEPING_EDGE_ID =
            ResourceLocation.fromNamespaceAndPath(MODID, "divine_sweeping_edge");

    /**
     * Charge each player had at the end of the previous server tick; onPlayerTick writes it every
     * tick, even without the enchantment, so a swing is judged by the charge it started with.
     */
    private static final Map<UUID, Boolean> WAS_FULLY_CHARGED = new HashMap<>();
    /**
     * Game tick of each player's last sweep, so the attack, click and tick listeners firing in one
     * tick start only one sweep.
     */
    private static final Map<UUID, Long> LAST_TRIGGER_TICK = new HashMap<>();

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();

        int level = getTagEnchantmentLevel(player.getMainHandItem(), DIVINE_SWEEPING_EDGE_ID);
        if (level <= 0) return;
        if (!isFullyCharged(player)) return;
        if (!shouldTrigger(player)) return;

        // The struck entity already takes the normal attack, so it is passed on to be left out of
        // the sweep; a non-living target gives null.
        LivingEntity primary = event.getTarget() instanceof LivingEntity living ? living : null;
        triggerSweep(player, level, primary);
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        Player player = event.getEntity();

        BlockState state = player.level().getBlockState(event.getPos());
        // A left click on a block that offers a menu keeps its normal use and starts no sweep.
        if (state.getMenuProvider(player.level(), event.getPos()) != null) return;

        int level = getTagEnchantmentLevel(player.getMainHandItem(), DIVINE_SWEEPING_EDGE_ID);
        if (level <= 0) return;
        if (!isFullyCharged(player)) return;
        if (!shouldTrigger(player)) return;

        triggerSweep(player, level, null);
        // Clicking a block leaves the server's charge full, so the sweep spends it.
        player.resetAttackStrengthTicker();
    }

    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        Player player = event.getEntity();

        int level = getTagEnchantmentLevel(player.getMainHandItem(), DIVINE_SWEEPING_EDGE_ID);
        if (level <= 0) return;
        if (!isFullyCharged(player)) return;
        if (!shouldTrigger(player)) return;

        triggerSweep(player, level, null);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        int level = getTagEnchantmentLevel(player.getMainHandItem(), DIVINE_SWEEPING_EDGE_ID);

        boolean currentlyCharged = isFullyCharged(player);
        // The previous tick's value decides, so a swing whose charge was already spent earlier in
        // this tick still counts as charged.
        boolean wasCharged = WAS_FULLY_CHARGED.getOrDefault(player.getUUID(), false);
        WAS_FULLY_CHARGED.put(player.getUUID(), currentlyCharged);

        if (level <= 0) return;

        if (wasCharged && player.swinging && !player.isUsingItem() && !isLookingAtInteractiveBlock(player)) {
            if (!shouldTrigger(player)) return;
            triggerSweep(player, level, null);
            // A swing at air or at a block leaves the server's charge full, so it is spent here;
            // otherwise each tick of the swing would sweep again.
            player.resetAttackStrengthTicker();
            // currentlyCharged was read before the reset and may still be true, so the stored
            // state is cleared here to stop the next tick of the same swing from sweeping.
            WAS_FULLY_CHARGED.put(player.getUUID(), false);
        }
    }

    private static boolean isFullyCharged(Player player) {
        // The scale runs from 0 to 1 as the attack timer refills; 0.95 or more counts as full.
        return player.getAttackStrengthScale(0.0F) >= 0.95F;
    }

    private static boolean shouldTrigger(Player player) {
        // Only the server sweeps, so a client call records nothing and never uses up the server's
        // tick.
        if (player.level().isClientSide()) return false;
        long gameTime = player.level().getGameTime();
        // With Long.MIN_VALUE as the default the first call always passes; a second call in the
        // same game tick returns false without updating.
        long last = LAST_TRIGGER_TICK.getOrDefault(player.getUUID(), Long.MIN_VALUE);
        if (last == gameTime) return false;
        LAST_TRIGGER_TICK.put(player.getUUID(), gameTime);
        return true;
    }

    private static boolean isLookingAtInteractiveBlock(Player player) {
        Vec3 from = player.getEyePosition();
        // A 5-block ray from the eyes against block outlines, ignoring fluids; anything but a
        // block hit counts as not interactive.
        Vec3 to = from.add(player.getLookAngle().scale(5.0D));

        HitResult hit = player.level().clip(new ClipContext(
                from,
                to,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                player
        ));

        if (hit.getType() != HitResult.Type.BLOCK) return false;
        BlockPos pos = ((BlockHitResult) hit).getBlockPos();
        return player.level().getBlockState(pos).getMenuProvider(player.level(), pos) != null;
    }

    private static void triggerSweep(Player player, int level, LivingEntity primaryTarget) {
        if (!(player.level() instanceof ServerLevel serverLevel)) return;

        // The strip runs 2 blocks per level along the look direction, and its half width grows
        // from baseHalfWidth by up to maxHalfWidth; level 2 gives length 4 and maxHalfWidth 1.45 +
        // 1.9 = 3.35, so the half width ends at 4.3.
        double length = 2.0D * level;
        double baseHalfWidth = 0.95D;
        double maxHalfWidth = 1.45D + (0.95D * level);
        double verticalReach = 2.2D;

        // Every swept entity takes the player's full attack damage attribute, with no scaling by
        // level.
        float sweepDamage = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);

        Vec3 origin = player.getEyePosition();
        Vec3 forward = player.getLookAngle().normalize();

        // A coarse query box reaching length + 2 blocks forward and maxHalfWidth + 2 sideways, 6
        // and 5.35 at level 2; the exact strip test runs per entity below.
        AABB searchBox = player.getBoundingBox()
                .expandTowards(forward.scale(length + 2.0D))
                .inflate(maxHalfWidth + 2.0D, verticalReach, maxHalfWidth + 2.0D);

        serverLevel.playSound(
                null,
                player.getX(),
                player.getY(),
                player.getZ(),
                SoundEvents.PLAYER_ATTACK_SWEEP,
                SoundSource.PLAYERS,
                0.95F,
                0.95F
        );

        // Math.max gives at least 6 particle points, otherwise five per level; point i sits
        // i/steps along the strip plus 0.45 blocks, giving 10 points 0.4 blocks apart at level 2.
        int steps = Math.max(6, level * 5);
        for (int i = 1; i <= steps; i++) {
            double progress = i / (double) steps;
            double distance = 0.45D + (length * progress);
            Vec3 center = player.position().add(0.0D, 1.0D, 0.0D).add(forward.scale(distance));
            double spread = baseHalfWidth + (progress * maxHalfWidth);

            serverLevel.sendParticles(
                    ParticleTypes.SWEEP_ATTACK,
                    center.x, center.y, center.z,
                    1,
                    Math.max(0.05D, spread * 0.12D),
                    0.06D,
                    Math.max(0.05D, spread * 0.12D),
                    0.0D
            );

            serverLevel.sendParticles(
                    ParticleTypes.CRIT,
                    center.x, center.y, center.z,
                    4 + (level * 2),
                    spread * 0.22D,
                    0.10D,
                    spread * 0.22D,
                    0.01D
            );
        }

        for (LivingEntity target : serverLevel.getEntitiesOfClass(
                LivingEntity.class,
                searchBox,
                e -> e != player && e.isAlive()
        )) {
            if (primaryTarget != null && target == primaryTarget) continue;
            if (isProtectedFromDivineSweep(target)) continue;

            Vec3 targetCenter = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D);
            Vec3 toTarget = targetCenter.subtract(origin);

            // Projection of the target centre onto the look line from the eyes; targets behind,
            // within 0.2 blocks or past length are skipped.
            double forwardDistance = toTarget.dot(forward);
            if (forwardDistance <= 0.20D || forwardDistance > length) continue;

            Vec3 closest = origin.add(forward.scale(forwardDistance));
            double lateral = targetCenter.distanceTo(closest);

            // progress is at least 0.10 and length is floored at 0.5 for the division. At level 2
            // and forwardDistance 2, progress is 0.5 and the allowed half width is 0.95 + 0.5 ×
            // 3.35 = 2.625, checked against the perpendicular distance lateral.
            double progress = Math.max(0.10D, forwardDistance / Math.max(0.5D, length));
            double allowedHalfWidth = baseHalfWidth + (progress * maxHalfWidth);

            if (lateral > allowedHalfWidth) continue;

            target.hurt(player.damageSources().playerAttack(player), sweepDamage);
            // Strength is 0.28 + 0.1 × level; the negated forward x and z push the target along
            // the look direction, away from the player.
            target.knockback(0.28D + (0.10D * level), -forward.x(), -forward.z());

            serverLevel.sendParticles(
                    ParticleTypes.SWEEP_ATTACK,
                    target.getX(),
                    target.getY() + (target.getBbHeight() * 0.5D),
                    target.getZ(),
                    1,
                    0.08D,
                    0.08D,
                    0.08D,
                    0.0D
            );
        }
    }

    /**
     * Spares this mod's divine_avatar entity, any entity with the true-deity flag, and players in
     * creative mode or with the creative-stage flag; a missing flag reads as false.
     */
    private static boolean isProtectedFromDivineSweep(LivingEntity target) {
        ResourceLocation entityId = BuiltInRegistries.ENTITY_TYPE.getKey(target.getType());
        if (entityId != null
                && entityId.getNamespace().equals(MODID)
                && entityId.getPath().equals("divine_avatar")) {
            return true;
        }

        if (target.getPersistentData().getBoolean(TRUE_DEITY_STAGE_TAG)) return true;

        if (target instanceof Player targetPlayer) {
            return targetPlayer.isCreative()
                    || targetPlayer.getPersistentData().getBoolean(CREATIVE_STAGE_TAG);
        }

        return false;
    }

    private static int scaleEnchantmentLevel(ItemStack stack, int level) {
        // This mod's sacred_sword item counts double, so level 3 acts as 6 everywhere in
        // triggerSweep.
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (itemId != null
                && itemId.getNamespace().equals(MODID)
                && itemId.getPath().equals("sacred_sword")) {
            return level * 2;
        }
        return level;
    }

    /**
     * Matches by registry key location and skips holders without a key; an empty stack or no match
     * gives 0, and the first match goes through scaleEnchantmentLevel.
     */
    private static int getTagEnchantmentLevel(ItemStack stack, ResourceLocation enchantmentId) {
        if (stack.isEmpty()) return 0;

        ItemEnchantments enchantments = stack.getTagEnchantments();
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            Optional<ResourceKey<Enchantment>> keyOpt = holder.unwrapKey();
            if (keyOpt.isPresent() && keyOpt.get().location().equals(enchantmentId)) {
                return scaleEnchantmentLevel(stack, entry.getIntValue());
            }
        }

        return 0;
    }
}
