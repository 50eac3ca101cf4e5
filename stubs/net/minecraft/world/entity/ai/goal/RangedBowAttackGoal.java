// Stand-in for Minecraft 1.21.1 (not the game's code): a bow holder walks into range of its target and shoots it every interval.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.BowItem;

public class RangedBowAttackGoal<T extends Monster & RangedAttackMob> extends Goal {
    /** Ticks a bow is drawn before each shot. */
    private static final int DRAW_TICKS = 20;
    private final T mob;
    private final double speedModifier;
    private final int attackIntervalMin;
    private final float attackRadiusSqr;
    private int attackTime;

    public RangedBowAttackGoal(T mob, double speedModifier, int attackIntervalMin, float attackRadius) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.attackIntervalMin = attackIntervalMin;
        this.attackRadiusSqr = attackRadius * attackRadius;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = this.mob.getTarget();
        return target != null && target.isAlive() && this.mob.getMainHandItem().getItem() instanceof BowItem;
    }

    @Override
    public void start() {
        this.attackTime = DRAW_TICKS;
    }

    @Override
    public void tick() {
        LivingEntity target = this.mob.getTarget();
        if (target == null) return;
        boolean inRange = this.mob.distanceToSqr(target) <= this.attackRadiusSqr;
        boolean sees = this.mob.hasLineOfSight(target);
        // Out of range or out of sight it walks closer; in range it leaves any other walk alone.
        if (!inRange || !sees) this.mob.getNavigation().moveTo(target, this.speedModifier);
        this.mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (--this.attackTime <= 0 && inRange && sees) {
            this.mob.performRangedAttack(target, 1.0F);
            this.attackTime = this.attackIntervalMin + DRAW_TICKS;
        }
    }
}
