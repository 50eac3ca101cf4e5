package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.AncientGiantCreeperEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.AncientGiantEndermanEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.AncientGiantSkeletonEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.AncientGiantZombieEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Replaces normal overworld zombie, skeleton and creeper spawns at night with Ancient Giants.
 *
 * Behavior:
 * - Overworld night zombies, skeletons and creepers have a chance to become Ancient Giants.
 * - End Endermen have a rare chance to become Ancient Giant Endermen.
 * - Spawn spot must be an open surface area with 11 or more open blocks above solid ground.
 * - No replacement occurs if there is not enough open space.
 * - Does not convert custom-named mobs.
 * - Does not convert riding/passenger mobs.
 * - Does not convert baby zombies.
 */
@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class AncientGiantSpawnEvents {
    /**
     * Each roll is nextInt(N) == 0. So 20 gives a 5% chance per eligible overworld zombie,
     * skeleton or creeper, and 100 gives 1% per End Enderman.
     */
    private static final int OVERWORLD_GIANT_REPLACEMENT_CHANCE = 20; // natural night zombie -> 1/20 chance
    private static final int END_GIANT_REPLACEMENT_CHANCE = 100;      // End Enderman -> 1/100 chance

    /**
     * The footprint side is 2 * 2 + 1 = 5. A candidate therefore needs 5 x 5 x 11 = 275 air
     * blocks.
     */
    private static final int REQUIRED_AIR_HEIGHT = 11;
    private static final int REQUIRED_HORIZONTAL_RADIUS = 2;
    private static final int MAX_SURFACE_REPOSITION_RADIUS = 24;

    /**
     * The cap counts giant zombies, skeletons and creepers together. It searches 128 blocks
     * sideways and 64 up or down. Giant Endermen are not counted.
     */
    private static final int MAX_NEARBY_OVERWORLD_GIANTS = 4;
    private static final double NEARBY_OVERWORLD_GIANT_RADIUS = 128.0D;

    // =========================================================
    // OVERWORLD ANCIENT GIANT ZOMBIE
    // =========================================================

    @SubscribeEvent
    public static void onZombieJoinLevel(EntityJoinLevelEvent event) {
        // Only the server converts mobs, and only new ones: a mob loaded again with its chunk is
        // left as it is. The ServerLevel pattern then gives typed access to random and spawning.
        if (event.getLevel().isClientSide() || event.loadedFromDisk()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof Zombie zombie)) return;
        // Adding the giant fires this event again. This check keeps a giant from being replaced in
        // turn.
        if (zombie instanceof AncientGiantZombieEntity) return;
        // Zombies carrying this tag are always left as they are.
        if (zombie.getTags().contains("DivinityAncientGiantMinion")) return;
        if (!level.dimension().equals(Level.OVERWORLD)) return;
        // Conversion happens only while isDay() is false.
        if (level.isDay()) return;

        // Keep this cosmic and rare. Do not convert babies or weird mounted mobs.
        if (zombie.isBaby()) return;
        if (zombie.isPassenger()) return;
        if (zombie.hasCustomName()) return;
        // The chance roll sits after the cheap checks and before the block scan, so most mobs
        // never trigger a scan.
        if (level.random.nextInt(OVERWORLD_GIANT_REPLACEMENT_CHANCE) != 0) return;

        BlockPos spawnPos = findValidSurfaceSpawnPos(level, zombie.blockPosition());

        // With no open spot, the original zombie joins the level unchanged.
        if (spawnPos == null) return;
        if (hasTooManyNearbyOverworldGiants(level, spawnPos)) return;

        AncientGiantZombieEntity giant = CaldeVioNeo.ANCIENT_GIANT_ZOMBIE.get().create(level);
        if (giant == null) return;

        // Adding 0.5 centres the giant on its block. It keeps the facing of the mob it replaces.
        giant.moveTo(
                spawnPos.getX() + 0.5D,
                spawnPos.getY(),
                spawnPos.getZ() + 0.5D,
                zombie.getYRot(),
                zombie.getXRot()
        );

        // The giant is set up before it enters the level, using the difficulty at its new position
        // rather than the original mob's.
        giant.finalizeSpawn(
                level,
                level.getCurrentDifficultyAt(giant.blockPosition()),
                MobSpawnType.NATURAL,
                null
        );

        // Cancel the original zombie and summon the giant instead.
        event.setCanceled(true);
        // The original zombie was canceled above, so only the giant is added.
        level.addFreshEntity(giant);
    }

    // =========================================================
    // OVERWORLD ANCIENT GIANT SKELETON
    // =========================================================

    @SubscribeEvent
    public static void onSkeletonJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide() || event.loadedFromDisk()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof Skeleton skeleton)) return;
        // This stops a newly added giant skeleton from being converted again.
        if (skeleton instanceof AncientGiantSkeletonEntity) return;
        if (!level.dimension().equals(Level.OVERWORLD)) return;
        if (level.isDay()) return;

        // =========================================================
        // SAME SPAWN CAP AS GIANT ZOMBIE
        // =========================================================

        if (skeleton.isPassenger()) return;
        if (skeleton.hasCustomName()) return;
        if (level.random.nextInt(OVERWORLD_GIANT_REPLACEMENT_CHANCE) != 0) return;

        BlockPos spawnPos = findValidSurfaceSpawnPos(level, skeleton.blockPosition());

        if (spawnPos == null) return;
        if (hasTooManyNearbyOverworldGiants(level, spawnPos)) return;

        AncientGiantSkeletonEntity giant = CaldeVioNeo.ANCIENT_GIANT_SKELETON.get().create(level);
        if (giant == null) return;

        giant.moveTo(
                spawnPos.getX() + 0.5D,
                spawnPos.getY(),
                spawnPos.getZ() + 0.5D,
                skeleton.getYRot(),
                skeleton.getXRot()
        );

        giant.finalizeSpawn(
                level,
                level.getCurrentDifficultyAt(giant.blockPosition()),
                MobSpawnType.NATURAL,
                null
        );

        // Cancel the original skeleton and summon the giant instead.
        event.setCanceled(true);
        level.addFreshEntity(giant);
    }

    // =========================================================
    // OVERWORLD ANCIENT GIANT CREEPER
    // =========================================================

    @SubscribeEvent
    public static void onCreeperJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide() || event.loadedFromDisk()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof Creeper creeper)) return;
        // This stops a newly added giant creeper from being converted again.
        if (creeper instanceof AncientGiantCreeperEntity) return;
        if (!level.dimension().equals(Level.OVERWORLD)) return;
        if (level.isDay()) return;

        // =========================================================
        // SAME GIANT SPAWN CAP AS GIANT ZOMBIES
        // =========================================================

        if (creeper.isPassenger()) return;
        if (creeper.hasCustomName()) return;
        if (level.random.nextInt(OVERWORLD_GIANT_REPLACEMENT_CHANCE) != 0) return;

        BlockPos spawnPos = findValidSurfaceSpawnPos(level, creeper.blockPosition());

        if (spawnPos == null) return;
        if (hasTooManyNearbyOverworldGiants(level, spawnPos)) return;

        AncientGiantCreeperEntity giant =
                CaldeVioNeo.ANCIENT_GIANT_CREEPER.get().create(level);

        if (giant == null) return;

        giant.moveTo(
                spawnPos.getX() + 0.5D,
                spawnPos.getY(),
                spawnPos.getZ() + 0.5D,
                creeper.getYRot(),
                creeper.getXRot()
        );

        giant.finalizeSpawn(
                level,
                level.getCurrentDifficultyAt(giant.blockPosition()),
                MobSpawnType.NATURAL,
                null
        );

        // Cancel the original creeper and summon the giant instead.
        event.setCanceled(true);
        level.addFreshEntity(giant);
    }

    // =========================================================
    // END ANCIENT GIANT ENDERMAN
    // =========================================================

    @SubscribeEvent
    public static void onEndermanJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide() || event.loadedFromDisk()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof EnderMan enderman)) return;
        if (enderman instanceof AncientGiantEndermanEntity) return;
        if (enderman.getTags().contains("DivinityAncientGiantEnderMinion")) return;
        if (!level.dimension().equals(Level.END)) return;

        // Rare End-only cosmic encounter. No custom-name or mount shenanigans.
        if (enderman.isPassenger()) return;
        if (enderman.hasCustomName()) return;
        if (level.random.nextInt(END_GIANT_REPLACEMENT_CHANCE) != 0) return;

        // End conversions have no nearby-giant cap.
        BlockPos spawnPos = findValidEndGiantSpawnPos(level, enderman.blockPosition());

        if (spawnPos == null) return;

        AncientGiantEndermanEntity giant = CaldeVioNeo.ANCIENT_GIANT_ENDERMAN.get().create(level);
        if (giant == null) return;

        giant.moveTo(
                spawnPos.getX() + 0.5D,
                spawnPos.getY(),
                spawnPos.getZ() + 0.5D,
                enderman.getYRot(),
                enderman.getXRot()
        );

        giant.finalizeSpawn(
                level,
                level.getCurrentDifficultyAt(giant.blockPosition()),
                MobSpawnType.NATURAL,
                null
        );

        event.setCanceled(true);
        level.addFreshEntity(giant);
    }

    // =========================================================
    // HELPERS
    // =========================================================

    /**
     * Limits overworld giant swarms/spam.
     * Checks a broad area around the convert position.
     */
    private static boolean hasTooManyNearbyOverworldGiants(ServerLevel level, BlockPos pos) {
        // AABB(pos) is a single block. Inflating it by 128, 64 and 128 gives a box of about 257 x
        // 129 x 257.
        AABB area = new AABB(pos).inflate(
                NEARBY_OVERWORLD_GIANT_RADIUS,
                64.0D,
                NEARBY_OVERWORLD_GIANT_RADIUS
        );

        int count = level.getEntitiesOfClass(
                LivingEntity.class,
                area,
                entity -> entity instanceof AncientGiantZombieEntity
                        || entity instanceof AncientGiantSkeletonEntity
                        || entity instanceof AncientGiantCreeperEntity
        ).size();

        // With a limit of 4, three nearby giants still allow a conversion, but four block it.
        return count >= MAX_NEARBY_OVERWORLD_GIANTS;
    }

    /**
     * Finds a valid surface position near the original mob spawn.
     *
     * The spawn column must have at least 11 open blocks above solid
     * supporting ground.
     */
    private static BlockPos findValidSurfaceSpawnPos(ServerLevel level, BlockPos origin) {
        // The mob's own column is tried first, then random columns nearby.
        BlockPos directSurface = surfacePos(level, origin.getX(), origin.getZ());

        if (isValidGiantSurfaceSpot(level, directSurface)) {
            return directSurface;
        }

        // The radius value doubles as the attempt count, so there are at most 24 random columns,
        // each with a full spot check.
        for (int attempts = 0; attempts < MAX_SURFACE_REPOSITION_RADIUS; attempts++) {
            // nextInt(49) yields 0..48. Subtracting 24 gives an offset of -24..24 from the origin.
            int x = origin.getX() + level.random.nextInt(MAX_SURFACE_REPOSITION_RADIUS * 2 + 1)
                    - MAX_SURFACE_REPOSITION_RADIUS;

            int z = origin.getZ() + level.random.nextInt(MAX_SURFACE_REPOSITION_RADIUS * 2 + 1)
                    - MAX_SURFACE_REPOSITION_RADIUS;

            BlockPos candidate = surfacePos(level, x, z);

            if (isValidGiantSurfaceSpot(level, candidate)) {
                return candidate;
            }
        }

        // Returning null leaves the original mob alone.
        return null;
    }

    /**
     * This returns the block just above the highest motion-blocking block, with leaves ignored.
     * Under a tree the spot lands below the canopy, and the leaves then fail the air scan.
     */
    private static BlockPos surfacePos(ServerLevel level, int x, int z) {
        return level.getHeightmapPos(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(x, level.getMaxBuildHeight(), z)
        );
    }

    /**
     * Valid spawn requirements:
     *
     * - Block below the giant must be solid.
     * - Must have 11 open blocks above ground within a 5x5 footprint.
     * - This prevents cave ceiling spawns, tight dungeon spawns, and overhang spawns.
     */
    private static boolean isValidGiantSurfaceSpot(ServerLevel level, BlockPos pos) {
        // This keeps pos.below() above the bottom of the world.
        if (pos.getY() <= level.getMinBuildHeight() + 1) return false;
        // The scan reaches pos.y + 10. Requiring pos.y + 11 below the max build height keeps every
        // checked block inside the world.
        if (pos.getY() + REQUIRED_AIR_HEIGHT >= level.getMaxBuildHeight()) return false;

        BlockPos below = pos.below();

        // The ground must be a block that renders solid. Air fails at once.
        if (level.getBlockState(below).isAir()) return false;
        if (!level.getBlockState(below).isSolidRender(level, below)) return false;

        for (int dx = -REQUIRED_HORIZONTAL_RADIUS; dx <= REQUIRED_HORIZONTAL_RADIUS; dx++) {
            for (int dz = -REQUIRED_HORIZONTAL_RADIUS; dz <= REQUIRED_HORIZONTAL_RADIUS; dz++) {
                // Any non-air block anywhere in the volume rejects the spot, including pos itself.
                // Water and snow layers count as non-air.
                for (int dy = 0; dy < REQUIRED_AIR_HEIGHT; dy++) {
                    BlockPos check = pos.offset(dx, dy, dz);

                    if (!level.getBlockState(check).isAir()) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * End Giant Endermen are enormous cosmic creatures.
     * So this uses a stricter footprint than normal overworld giants.
     *
     * Requires a 9x9 open footprint above solid ground for 22 blocks.
     */
    private static BlockPos findValidEndGiantSpawnPos(ServerLevel level, BlockPos origin) {
        BlockPos directSurface = surfacePos(level, origin.getX(), origin.getZ());

        if (isValidEndGiantSpot(level, directSurface)) {
            return directSurface;
        }

        // The End search uses 32 random columns instead of 24, each costing up to 1782 block
        // reads.
        for (int attempts = 0; attempts < 32; attempts++) {
            int x = origin.getX() + level.random.nextInt(MAX_SURFACE_REPOSITION_RADIUS * 2 + 1)
                    - MAX_SURFACE_REPOSITION_RADIUS;

            int z = origin.getZ() + level.random.nextInt(MAX_SURFACE_REPOSITION_RADIUS * 2 + 1)
                    - MAX_SURFACE_REPOSITION_RADIUS;

            BlockPos candidate = surfacePos(level, x, z);

            if (isValidEndGiantSpot(level, candidate)) {
                return candidate;
            }
        }

        return null;
    }

    private static boolean isValidEndGiantSpot(ServerLevel level, BlockPos pos) {
        // A radius of 4 gives a 9 x 9 footprint. That means up to 9 x 9 x 22 = 1782 reads per
        // candidate.
        int height = 22;
        int radius = 4;

        if (pos.getY() <= level.getMinBuildHeight() + 1) return false;
        if (pos.getY() + height >= level.getMaxBuildHeight()) return false;

        BlockPos below = pos.below();

        if (level.getBlockState(below).isAir()) return false;
        if (!level.getBlockState(below).isSolidRender(level, below)) return false;

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = 0; dy < height; dy++) {
                    BlockPos check = pos.offset(dx, dy, dz);

                    if (!level.getBlockState(check).isAir()) {
                        return false;
                    }
                }
            }
        }

        return true;
    }
}
