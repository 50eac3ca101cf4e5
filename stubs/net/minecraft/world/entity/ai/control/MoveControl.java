// Stand-in for Minecraft 1.21.1 (not the game's code): walks a mob toward a wanted position by setting its horizontal deltaMovement.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speed;
        this.operation = Operation.MOVE_TO;
    }

    /** One step per tick: the navigation sets the wanted position again each tick it goes on. */
    public void tick() {
        if (this.operation != Operation.MOVE_TO) return;
        this.operation = Operation.WAIT;
        double dx = this.wantedX - this.mob.getX();
        double dz = this.wantedZ - this.mob.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0E-4D) return;
        double speed = Math.min(dist, this.speedModifier * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        Vec3 old = this.mob.getDeltaMovement();
        // Sets horizontal deltaMovement and never jumps or uses wantedY; Minecraft sets a forward
        // speed for travel and can jump when the wanted Y is above the mob's step height.
        this.mob.setDeltaMovement(dx / dist * speed, old.y, dz / dist * speed);
        this.faceMotion(dx, dz, 90.0F);
    }

    protected void faceMotion(double dx, double dz, float maxTurn) {
        float yaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        this.mob.setYRot(this.rotlerp(this.mob.getYRot(), yaw, maxTurn));
        this.mob.yBodyRot = this.mob.getYRot();
    }

    protected float rotlerp(float from, float to, float max) {
        return LookControl.turn(from, to, max);
    }

    protected enum Operation {
        WAIT,
        MOVE_TO
    }
}
