// Stand-in for Minecraft 1.21.1 (not the game's code): the flying mobs' navigation, which also counts height when reaching.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean reached(Vec3 target) {
        double r = Math.max(0.5D, this.mob.getBbWidth() * 0.5D);
        return super.reached(target) && Math.abs(target.y - this.mob.getY()) <= r;
    }

    // No path finding here, so doors change nothing.
    public void setCanOpenDoors(boolean canOpenDoors) {
    }

    public void setCanPassDoors(boolean canPassDoors) {
    }
}
