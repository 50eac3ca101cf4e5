// Stand-in for Minecraft 1.21.1 (not the game's code): lit TNT that falls and explodes (power 4) when its fuse runs out.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PrimedTnt extends Entity {
    private static final int DEFAULT_FUSE = 80;
    private static final float EXPLOSION_POWER = 4.0F;
    private int fuse = DEFAULT_FUSE;
    @Nullable
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> entityType, Level level) {
        super(entityType, level);
    }

    /** Placed at the point with a small hop in a random direction. */
    public PrimedTnt(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(EntityType.TNT, level);
        this.setPos(x, y, z);
        double angle = this.random.nextDouble() * Math.PI * 2.0D;
        this.setDeltaMovement(-Math.sin(angle) * 0.02D, 0.2D, -Math.cos(angle) * 0.02D);
        this.owner = owner;
    }

    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }

    public void setFuse(int fuse) {
        this.fuse = fuse;
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 motion = this.getDeltaMovement();
        if (!this.isNoGravity()) motion = motion.add(0.0D, -0.04D, 0.0D);
        this.setDeltaMovement(motion);
        this.move(MoverType.SELF, motion);
        Vec3 after = this.getDeltaMovement().scale(0.98D);
        this.setDeltaMovement(this.onGround() ? after.multiply(0.7D, -0.5D, 0.7D) : after);
        // Flowing water never pushes the TNT here, while the game's version lets water carry it as
        // the fuse burns.
        if (--this.fuse <= 0) {
            this.discard();
            if (!this.level().isClientSide) this.level().explode(this, this.getX(), this.getY(0.0625D), this.getZ(), EXPLOSION_POWER, Level.ExplosionInteraction.TNT);
        }
    }
}
