// Stand-in for Minecraft 1.21.1 (not the game's code): steers a mob straight toward a point or an entity through its move control (no path finding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected double speedModifier;
    @Nullable
    private Vec3 target;
    @Nullable
    private Entity targetEntity;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speedModifier = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        this.moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
        this.targetEntity = entity;
        return true;
    }

    public void tick() {
        if (this.target == null) return;
        if (this.targetEntity != null) {
            if (this.targetEntity.isRemoved()) {
                this.stop();
                return;
            }
            this.target = this.targetEntity.position();
        }
        if (this.reached(this.target)) {
            this.stop();
            return;
        }
        this.mob.getMoveControl().setWantedPosition(this.target.x, this.target.y, this.target.z, this.speedModifier);
    }

    /** Done once the mob stands within half its width (at least 0.5) of the target. */
    protected boolean reached(Vec3 target) {
        double dx = target.x - this.mob.getX();
        double dz = target.z - this.mob.getZ();
        double r = Math.max(0.5D, this.mob.getBbWidth() * 0.5D);
        return dx * dx + dz * dz <= r * r;
    }

    public boolean isDone() {
        return this.target == null;
    }

    public void stop() {
        this.target = null;
        this.targetEntity = null;
    }

    /** No path finding here, so water never blocks a path: nothing to set. */
    public void setCanFloat(boolean canFloat) {
    }
}
