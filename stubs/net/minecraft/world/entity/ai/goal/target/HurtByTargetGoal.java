// Stand-in for Minecraft 1.21.1 (not the game's code): targets whatever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = this.mob.getLastHurtByMob();
        if (attacker == null || this.mob.getLastHurtByMobTimestamp() == this.timestamp) return false;
        for (Class<?> ignored : this.toIgnoreDamage) {
            if (ignored.isInstance(attacker)) return false;
        }
        return this.canAttack(attacker);
    }

    @Override
    public void start() {
        this.targetMob = this.mob.getLastHurtByMob();
        this.timestamp = this.mob.getLastHurtByMobTimestamp();
        // Keeps an unseen attacker only the base's 60 ticks; the game's version raises that to 300
        // for this goal.
        super.start();
    }
}
