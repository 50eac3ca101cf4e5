// Stand-in for Minecraft 1.21.1 (not the game's code): targets the nearest attackable entity of a class within the follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        this.findTarget();
        return this.targetMob != null;
    }

    /** Players are searched in a sphere of the follow range; other classes within 4 blocks up or down. */
    protected void findTarget() {
        double range = this.getFollowDistance();
        boolean players = Player.class.isAssignableFrom(this.targetType);
        AABB area = this.mob.getBoundingBox().inflate(range, players ? range : 4.0D, range);
        this.targetMob = null;
        double best = range * range;
        for (T candidate : this.mob.level().getEntitiesOfClass(this.targetType, area, e -> true)) {
            double d = this.mob.distanceToSqr(candidate);
            if (d > best || !this.canAttack(candidate) || this.mustSee && !this.mob.hasLineOfSight(candidate)) continue;
            best = d;
            this.targetMob = candidate;
        }
    }
}
