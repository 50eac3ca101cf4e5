// Stand-in for Minecraft 1.21.1 (not the game's code): now and then walks to a random spot up to 10 blocks away.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        return this.mob.getTarget() == null && this.mob.getRandom().nextInt(120) == 0;
    }

    @Override
    public boolean canContinueToUse() {
        return !this.mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        Vec3 pos = this.getPosition();
        if (pos != null) this.mob.getNavigation().moveTo(pos.x, pos.y, pos.z, this.speedModifier);
    }

    @Override
    public void stop() {
        this.mob.getNavigation().stop();
    }

    @Nullable
    protected Vec3 getPosition() {
        double angle = Math.PI * 2.0D * this.mob.getRandom().nextDouble();
        double dist = 1.0D + this.mob.getRandom().nextDouble() * 9.0D;
        // Never null and on the same level, with no test for land or water; the game searches
        // walkable dry spots and may find none.
        return this.mob.position().add(Math.cos(angle) * dist, 0.0D, Math.sin(angle) * dist);
    }
}
