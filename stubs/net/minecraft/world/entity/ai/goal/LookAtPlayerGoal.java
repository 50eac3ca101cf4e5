// Stand-in for Minecraft 1.21.1 (not the game's code): now and then looks at the nearest entity of a class (the target first).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final float lookDistance;
    @Nullable
    protected Entity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (this.mob.getRandom().nextFloat() >= 0.02F) return false;
        this.lookAt = this.mob.getTarget();
        if (this.lookAt == null) {
            double best = this.lookDistance * this.lookDistance;
            for (LivingEntity e : this.mob.level().getEntitiesOfClass(this.lookAtType, this.mob.getBoundingBox().inflate(this.lookDistance, 3.0D, this.lookDistance), e -> e != this.mob && e.isAlive())) {
                double d = this.mob.distanceToSqr(e);
                if (d <= best) {
                    best = d;
                    this.lookAt = e;
                }
            }
        }
        return this.lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return this.lookAt != null && this.lookAt.isAlive() && this.lookTime > 0
                && this.mob.distanceToSqr(this.lookAt) <= this.lookDistance * this.lookDistance;
    }

    @Override
    public void start() {
        // The look lasts 40 to 79 of this stub's every-tick goal ticks; Minecraft passes the value
        // through adjustedTickDelay, halving it for goals its selector ticks every other tick.
        this.lookTime = 40 + this.mob.getRandom().nextInt(40);
    }

    @Override
    public void stop() {
        this.lookAt = null;
    }

    @Override
    public void tick() {
        if (this.lookAt == null) return;
        this.mob.getLookControl().setLookAt(this.lookAt, 10.0F, 40.0F);
        this.lookTime--;
    }
}
