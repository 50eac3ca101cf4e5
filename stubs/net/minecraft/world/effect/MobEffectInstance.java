// Stand-in for Minecraft 1.21.1 (not the game's code): an active effect with duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;

    /** Ambient/visible/icon only matter for display, so they are not kept. */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }

    /** Merges a new application of the same effect: a higher amplifier wins, else a longer duration. */
    public boolean update(MobEffectInstance other) {
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            return true;
        }
        if (other.amplifier == amplifier && other.duration > duration) {
            duration = other.duration;
            return true;
        }
        return false;
    }

    /** Runs one tick; returns false when the effect has run out. */
    public boolean tick(LivingEntity entity) {
        if (duration > 0) {
            MobEffect value = effect.value();
            if (value.shouldApplyEffectTickThisTick(duration, amplifier) && !value.applyEffectTick(entity, amplifier)) duration = 0;
            else --duration;
        }
        return duration > 0;
    }
}
