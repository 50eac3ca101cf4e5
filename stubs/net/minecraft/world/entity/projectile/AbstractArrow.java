// Stand-in for Minecraft 1.21.1 (not the game's code): an arrow that flies with gravity, hurts the first living entity in its way (damage = ceil(speed * base damage)) or sticks in a block.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractArrow extends Projectile {
    private static final double GRAVITY = 0.05D;
    /** Ticks a stuck arrow stays before it goes away. */
    private static final int IN_GROUND_LIFETIME = 1200;
    public AbstractArrow.Pickup pickup = AbstractArrow.Pickup.DISALLOWED;
    private double baseDamage = 2.0D;
    private boolean critArrow;
    protected boolean inGround;
    protected int inGroundTime;
    private boolean leftOwner;

    protected AbstractArrow(EntityType<? extends AbstractArrow> entityType, Level level) {
        super(entityType, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> entityType, double x, double y, double z, Level level, ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        this(entityType, level);
        this.setPos(x, y, z);
    }

    /** Starts just below the owner's eyes; players' arrows can be picked up. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> entityType, LivingEntity owner, Level level, ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        this(entityType, owner.getX(), owner.getEyePosition().y - 0.1D, owner.getZ(), level, pickupItemStack, firedFromWeapon);
        this.setOwner(owner);
        if (owner instanceof Player) this.pickup = AbstractArrow.Pickup.ALLOWED;
    }

    public void setBaseDamage(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    public double getBaseDamage() {
        return this.baseDamage;
    }

    public void setCritArrow(boolean critArrow) {
        this.critArrow = critArrow;
    }

    /** Flies one step: the nearer of a block or a living entity on the segment is hit (server side), then it moves on with drag and gravity. */
    @Override
    public void tick() {
        super.tick();
        if (this.inGround) {
            if (++this.inGroundTime >= IN_GROUND_LIFETIME) this.discard();
            return;
        }
        Vec3 motion = this.getDeltaMovement();
        Vec3 from = this.position();
        Vec3 to = from.add(motion);
        if (!this.level().isClientSide) {
            if (!this.leftOwner) this.leftOwner = this.hasLeftOwner(motion);
            HitResult hit = this.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
            EntityHitResult entityHit = this.findHitEntity(from, to);
            if (entityHit != null) hit = entityHit;
            if (hit.getType() != HitResult.Type.MISS) {
                this.onHit(hit);
                if (this.isRemoved() || this.inGround) return;
            }
            motion = this.getDeltaMovement();
        }
        this.setPos(this.getX() + motion.x, this.getY() + motion.y, this.getZ() + motion.z);
        Vec3 next = motion.scale(this.isInWater() ? 0.6D : 0.99D);
        this.setDeltaMovement(this.isNoGravity() ? next : next.subtract(0.0D, GRAVITY, 0.0D));
    }

    private boolean hasLeftOwner(Vec3 motion) {
        Entity owner = this.getOwner();
        return owner == null || !owner.getBoundingBox().inflate(1.0D).intersects(this.getBoundingBox().expandTowards(motion));
    }

    /** The living entity (not the owner before the arrow has left it) whose box, widened by 0.3, the segment enters first. */
    @Nullable
    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        Vec3 delta = to.subtract(from);
        Entity owner = this.getOwner();
        LivingEntity best = null;
        double bestT = Double.MAX_VALUE;
        for (LivingEntity e : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().expandTowards(delta).inflate(1.0D),
                e -> e.isAlive() && !e.isSpectator() && (this.leftOwner || e != owner))) {
            double t = clipT(e.getBoundingBox().inflate(0.3D), from, delta);
            if (t >= 0.0D && t < bestT) {
                bestT = t;
                best = e;
            }
        }
        return best == null ? null : new EntityHitResult(best, from.add(delta.scale(bestT)));
    }

    /** Where (0..1) along from + t * delta the segment first lies in the box, or -1. */
    private static double clipT(AABB box, Vec3 from, Vec3 delta) {
        double[] o = {from.x, from.y, from.z};
        double[] d = {delta.x, delta.y, delta.z};
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        double tMin = 0.0D;
        double tMax = 1.0D;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-9D) {
                if (o[i] < min[i] || o[i] > max[i]) return -1.0D;
                continue;
            }
            double t1 = (min[i] - o[i]) / d[i];
            double t2 = (max[i] - o[i]) / d[i];
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
            if (tMin > tMax) return -1.0D;
        }
        return tMin;
    }

    /** Hurts the entity by ceil(speed * base damage) as an arrow of its owner (burning arrows set it on fire); a refused hit bounces the arrow back. */
    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        double speed = this.getDeltaMovement().length();
        int damage = (int) Math.ceil(Math.min(Math.max(speed * this.baseDamage, 0.0D), Integer.MAX_VALUE));
        Entity owner = this.getOwner();
        DamageSource source = this.damageSources().arrow(this, owner == null ? this : owner);
        if (this.isOnFire()) target.igniteForSeconds(5.0F);
        if (target.hurt(source, damage)) {
            this.discard();
        } else {
            this.setDeltaMovement(this.getDeltaMovement().scale(-0.1D));
        }
    }

    /** Sticks just in front of the hit point. */
    @Override
    protected void onHitBlock(BlockHitResult result) {
        Vec3 back = this.getDeltaMovement().normalize().scale(0.05D);
        Vec3 at = result.getLocation().subtract(back);
        this.setPos(at.x, at.y, at.z);
        this.setDeltaMovement(Vec3.ZERO);
        this.inGround = true;
        this.critArrow = false;
    }

    public enum Pickup {
        DISALLOWED,
        ALLOWED,
        CREATIVE_ONLY
    }
}
