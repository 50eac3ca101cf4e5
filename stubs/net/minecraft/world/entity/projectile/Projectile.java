// Stand-in for Minecraft 1.21.1 (not the game's code): an entity shot by an owner; a hit posts ProjectileImpactEvent before it is handled.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

import org.jetbrains.annotations.Nullable;

public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
    }

    public void setOwner(@Nullable Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    @Nullable
    public Entity getOwner() {
        if (this.cachedOwner != null && !this.cachedOwner.isRemoved()) return this.cachedOwner;
        if (this.ownerUUID != null && this.level() instanceof ServerLevel serverLevel) {
            this.cachedOwner = serverLevel.getEntity(this.ownerUUID);
            return this.cachedOwner;
        }
        return null;
    }

    /** Sets the motion along (x, y, z) at the velocity, spread by the inaccuracy, and faces it. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize();
        double spread = 0.0172275D * inaccuracy;
        Vec3 motion = new Vec3(this.random.triangle(dir.x, spread), this.random.triangle(dir.y, spread), this.random.triangle(dir.z, spread)).scale(velocity);
        this.setDeltaMovement(motion);
        double horizontal = Math.sqrt(motion.x * motion.x + motion.z * motion.z);
        this.setYRot((float) (Math.atan2(motion.x, motion.z) * (180.0D / Math.PI)));
        this.setXRot((float) (Math.atan2(motion.y, horizontal) * (180.0D / Math.PI)));
    }

    /** Shoots along the given pitch and yaw (in degrees), then adds the shooter's own motion. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float zOffset, float velocity, float inaccuracy) {
        double rad = Math.PI / 180.0D;
        double x = -Math.sin(yRot * rad) * Math.cos(xRot * rad);
        double y = -Math.sin((xRot + zOffset) * rad);
        double z = Math.cos(yRot * rad) * Math.cos(xRot * rad);
        this.shoot(x, y, z, velocity, inaccuracy);
        Vec3 own = shooter.getDeltaMovement();
        this.setDeltaMovement(this.getDeltaMovement().add(own.x, shooter.onGround() ? 0.0D : own.y, own.z));
    }

    /** Posts ProjectileImpactEvent; unless cancelled, hands the hit to onHitEntity or onHitBlock. */
    protected void onHit(HitResult result) {
        if (NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, result)).isCanceled()) return;
        if (result.getType() == HitResult.Type.ENTITY) this.onHitEntity((EntityHitResult) result);
        else if (result.getType() == HitResult.Type.BLOCK) this.onHitBlock((BlockHitResult) result);
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }
}
