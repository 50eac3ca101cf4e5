// Stand-in for Minecraft 1.21.1 (not the game's code): turns a mob's head toward a wanted point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        this.setLookAt(entity.getX(), entity.getY() + entity.getBbHeight() * 0.85D, entity.getZ(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        this.lookAtCooldown = 2;
    }

    public void tick() {
        // With no look pending the head just stays; Minecraft's LookControl turns it back toward
        // the body yaw and keeps it clamped to the body.
        if (this.lookAtCooldown <= 0) return;
        this.lookAtCooldown--;
        double dx = this.wantedX - this.mob.getX();
        double dy = this.wantedY - (this.mob.getY() + this.mob.getBbHeight() * 0.85D);
        double dz = this.wantedZ - this.mob.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        float pitch = (float) -(Math.atan2(dy, horizontal) * (180.0D / Math.PI));
        this.mob.yHeadRot = turn(this.mob.yHeadRot, yaw, this.yMaxRotSpeed);
        this.mob.setXRot(turn(this.mob.getXRot(), pitch, this.xMaxRotAngle));
    }

    static float turn(float from, float to, float max) {
        float diff = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, diff));
    }
}
