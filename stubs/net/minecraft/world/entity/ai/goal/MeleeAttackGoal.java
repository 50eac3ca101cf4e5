// Stand-in for Minecraft 1.21.1 (not the game's code): walks to the target and hits it (doHurtTarget) when in reach, once per attack interval.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

public class MeleeAttackGoal extends Goal {
    private static final int ATTACK_INTERVAL = 20;
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextPathRecalculation;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Only checks for a live target; Minecraft's canUse also waits 20 ticks between checks and
        // needs a path to the target or the target in reach.
        LivingEntity target = this.mob.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.mob.getTarget();
        if (target == null || !target.isAlive() || target instanceof Player player && player.isSpectator()) return false;
        // Minecraft ignores line of sight here, ending a non-following goal once navigation is
        // done, and also drops creative players.
        return this.followingTargetEvenIfNotSeen || this.mob.hasLineOfSight(target) || !this.mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        this.mob.getNavigation().moveTo(this.mob.getTarget(), this.speedModifier);
        this.ticksUntilNextPathRecalculation = 0;
        this.ticksUntilNextAttack = 0;
    }

    @Override
    public void stop() {
        this.mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = this.mob.getTarget();
        if (target == null) return;
        this.mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (--this.ticksUntilNextPathRecalculation <= 0 && (this.followingTargetEvenIfNotSeen || this.mob.hasLineOfSight(target))) {
            this.ticksUntilNextPathRecalculation = 10;
            this.mob.getNavigation().moveTo(target, this.speedModifier);
        }
        this.ticksUntilNextAttack = Math.max(this.ticksUntilNextAttack - 1, 0);
        this.checkAndPerformAttack(target);
    }

    protected void checkAndPerformAttack(LivingEntity target) {
        if (this.ticksUntilNextAttack <= 0 && this.isInReach(target) && this.mob.hasLineOfSight(target)) {
            this.resetAttackCooldown();
            this.mob.swing(InteractionHand.MAIN_HAND);
            this.mob.doHurtTarget(target);
        }
    }

    /** Reach: the mob's box widened by 0.83 blocks sideways touches the target's box. */
    private boolean isInReach(LivingEntity target) {
        return this.mob.getBoundingBox().inflate(0.83D, 0.0D, 0.83D).intersects(target.getBoundingBox());
    }

    protected void resetAttackCooldown() {
        this.ticksUntilNextAttack = ATTACK_INTERVAL;
    }
}
