// Stand-in for Minecraft 1.21.1 (not the game's code): a creeper swells while its target is close and seen.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;

public class SwellGoal extends Goal {
    private final Creeper creeper;

    public SwellGoal(Creeper creeper) {
        this.creeper = creeper;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = this.creeper.getTarget();
        return this.creeper.getSwellDir() > 0 || target != null && this.creeper.distanceToSqr(target) < 9.0D;
    }

    @Override
    public void start() {
        this.creeper.getNavigation().stop();
    }

    @Override
    public void tick() {
        // Reads the creeper's current target each tick, unlike Minecraft, which keeps the target
        // taken at start.
        LivingEntity target = this.creeper.getTarget();
        boolean swell = target != null && this.creeper.distanceToSqr(target) <= 49.0D && this.creeper.hasLineOfSight(target);
        this.creeper.setSwellDir(swell ? 1 : -1);
    }
}
