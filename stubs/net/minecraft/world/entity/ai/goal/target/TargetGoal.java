// Stand-in for Minecraft 1.21.1 (not the game's code): base of the goals that choose a mob's target.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public abstract class TargetGoal extends Goal {
    /** Ticks a mob that must see its target keeps it out of sight. */
    private static final int UNSEEN_MEMORY = 60;
    protected final Mob mob;
    protected final boolean mustSee;
    @Nullable
    protected LivingEntity targetMob;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.mob.getTarget();
        if (target == null) target = this.targetMob;
        if (target == null || !this.canAttack(target)) return false;
        double range = this.getFollowDistance();
        if (this.mob.distanceToSqr(target) > range * range) return false;
        if (this.mustSee) {
            this.unseenTicks = this.mob.hasLineOfSight(target) ? 0 : this.unseenTicks + 1;
            if (this.unseenTicks > UNSEEN_MEMORY) return false;
        }
        this.mob.setTarget(target);
        return true;
    }

    @Override
    public void start() {
        this.unseenTicks = 0;
        this.mob.setTarget(this.targetMob);
    }

    @Override
    public void stop() {
        this.mob.setTarget(null);
        this.targetMob = null;
    }

    protected double getFollowDistance() {
        return this.mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    /** A live entity other than the mob; players only outside creative and spectator mode. */
    protected boolean canAttack(LivingEntity target) {
        if (target == this.mob || !target.isAlive()) return false;
        return !(target instanceof Player player) || !player.isSpectator() && !player.isCreative();
    }
}
