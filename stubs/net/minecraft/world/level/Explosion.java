// Stand-in for Minecraft 1.21.1 (not the game's code): a plain explosion that hurts, pushes and breaks blocks.
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final Level.ExplosionInteraction interaction;

    // Fire is not placed by the stand-in (there is no fire block).
    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire,
                     Level.ExplosionInteraction interaction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.interaction = interaction;
    }

    /**
     * Living entities within twice the radius take (f^2 + f) / 2 * 7 * reach + 1 damage of the explosion
     * type, where f falls from 1 at the centre to 0 at the reach, and are pushed away by f.
     */
    public void explode() {
        if (level.isClientSide) {
            return;
        }
        double reach = radius * 2.0D;
        DamageSource damage = source == null
                ? level.damageSources().source(DamageTypes.EXPLOSION)
                : new DamageSource(level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(DamageTypes.EXPLOSION), source);
        AABB box = new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, box, e -> e != source && !e.isSpectator())) {
            double dist = Math.sqrt(entity.distanceToSqr(x, y, z)) / reach;
            if (dist > 1.0D) {
                continue;
            }
            double f = 1.0D - dist;
            entity.hurt(damage, (float) ((f * f + f) / 2.0D * 7.0D * reach + 1.0D));
            Vec3 away = entity.position().subtract(x, y, z).normalize();
            entity.setDeltaMovement(entity.getDeltaMovement().add(away.scale(f)));
        }
        if (interaction != Level.ExplosionInteraction.NONE && interaction != Level.ExplosionInteraction.TRIGGER) {
            breakBlocks();
        }
    }

    /**
     * A block within the radius breaks when (resistance + 0.3) * 0.3 is below 1.3 * radius minus its distance;
     * unbreakable blocks (negative hardness) never break. TNT drops every block, the others each with
     * chance 1 / radius.
     */
    private void breakBlocks() {
        int r = (int) Math.ceil(radius);
        BlockPos center = BlockPos.containing(x, y, z);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(pos);
                    if (state.isAir() || !state.getFluidState().isEmpty() || state.getDestroySpeed(level, pos) < 0.0F) {
                        continue;
                    }
                    double dist = Math.sqrt(pos.distToCenterSqr(x, y, z));
                    double left = radius * 1.3D - dist;
                    if (dist > radius || (state.getBlock().getExplosionResistance() + 0.3F) * 0.3F >= left) {
                        continue;
                    }
                    boolean drop = interaction == Level.ExplosionInteraction.TNT || level.random.nextFloat() < 1.0F / radius;
                    if (drop && level instanceof ServerLevel) {
                        Block.dropResources(state, level, pos, level.getBlockEntity(pos), source, ItemStack.EMPTY);
                    }
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }
}
