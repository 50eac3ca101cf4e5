// Stand-in for Minecraft 1.21.1 (not the game's code): the vanilla effects the mod uses, registered in BuiltInRegistries.MOB_EFFECT.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Registers only regeneration, strength and resistance, whereas the game's MobEffects registers
 * every vanilla effect.
 */
public class MobEffects {
    /** Heals 1 every 50 >> amplifier ticks. */
    public static final Holder<MobEffect> REGENERATION = register("regeneration", new MobEffect() {
        @Override
        public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            if (entity.getHealth() < entity.getMaxHealth()) entity.heal(1.0F);
            return true;
        }

        @Override
        public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
            int interval = 50 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }
    });
    /** Strength: +3 attack damage per level. */
    public static final Holder<MobEffect> DAMAGE_BOOST = register("strength", new MobEffect().addAttributeModifier(
            Attributes.ATTACK_DAMAGE, ResourceLocation.withDefaultNamespace("effect.strength"), 3.0D, AttributeModifier.Operation.ADD_VALUE));
    /** Resistance: 20% less damage per level (applied in LivingEntity.actuallyHurt). */
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance", new MobEffect());

    private static Holder<MobEffect> register(String id, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(id), effect);
    }
}
