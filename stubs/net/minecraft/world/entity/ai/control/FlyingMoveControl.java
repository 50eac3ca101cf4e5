// Stand-in for Minecraft 1.21.1 (not the game's code): flies a mob straight toward the wanted position, without gravity.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        if (this.operation != Operation.MOVE_TO) {
            if (!this.hoversInPlace) this.mob.setNoGravity(false);
            return;
        }
        this.operation = Operation.WAIT;
        this.mob.setNoGravity(true);
        double dx = this.wantedX - this.mob.getX();
        double dy = this.wantedY - this.mob.getY();
        double dz = this.wantedZ - this.mob.getZ();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist < 1.0E-4D) return;
        double base = this.mob.onGround() ? this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED) : this.mob.getAttributeValue(Attributes.FLYING_SPEED);
        double speed = Math.min(dist, this.speedModifier * base);
        // Sets deltaMovement directly, capped by the distance; Minecraft sets speed and vertical
        // input for travel and applies maxTurn to pitch, not yaw.
        this.mob.setDeltaMovement(dx / dist * speed, dy / dist * speed, dz / dist * speed);
        this.faceMotion(dx, dz, this.maxTurn);
    }
}
