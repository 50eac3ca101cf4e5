// Stand-in for Cold Sweat (not its code): per-entity temperature trait values, where the mod's reflection looks first.
package com.momosoftworks.coldsweat.api.temperature;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;

public class Temperature {
    private static final Map<LivingEntity, Map<Trait, Double>> VALUES = new WeakHashMap<>();

    public static void set(LivingEntity entity, Trait trait, double value) {
        VALUES.computeIfAbsent(entity, e -> new EnumMap<>(Trait.class)).put(trait, value);
    }

    /** 0 for a trait never set on the entity. */
    public static double get(LivingEntity entity, Trait trait) {
        return VALUES.getOrDefault(entity, Map.of()).getOrDefault(trait, 0.0);
    }

    /** Stand-in: damage of Cold Sweat's temperature damage type cold_sweat:<path> (e.g. "heatstroke", "freezing"). */
    public static DamageSource damageSource(String path) {
        Holder.Reference<DamageType> type = Holder.Reference.createIntrinsic(new DamageType("cold_sweat." + path, 0.0F));
        type.bindKey(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("cold_sweat", path)));
        return new DamageSource(type);
    }

    /** The traits the mod names. */
    public enum Trait {
        CORE, BASE, BODY, WORLD, AMBIENT, RATE, HEAT, COLD, HEAT_RATE, COLD_RATE,
        HEAT_RESISTANCE, COLD_RESISTANCE, HEAT_DAMPENING, COLD_DAMPENING, HEAT_IMMUNITY, COLD_IMMUNITY
    }
}
