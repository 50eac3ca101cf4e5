// Stand-in for Minecraft 1.21.1 (not the game's code): the vanilla attributes, registered in BuiltInRegistries.ATTRIBUTE.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Attributes {
    // Upper bounds are left wide open here so the mod's large values (e.g. 500,000 health) hold.
    private static final double MAX = Double.MAX_VALUE;

    public static final Holder<Attribute> ARMOR = register("generic.armor", 0.0D, 0.0D, MAX);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = register("generic.armor_toughness", 0.0D, 0.0D, MAX);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage", 2.0D, 0.0D, MAX);
    public static final Holder<Attribute> ATTACK_KNOCKBACK = register("generic.attack_knockback", 0.0D, 0.0D, MAX);
    public static final Holder<Attribute> ATTACK_SPEED = register("generic.attack_speed", 4.0D, 0.0D, MAX);
    public static final Holder<Attribute> FLYING_SPEED = register("generic.flying_speed", 0.4D, 0.0D, MAX);
    public static final Holder<Attribute> FOLLOW_RANGE = register("generic.follow_range", 32.0D, 0.0D, 2048.0D);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("generic.knockback_resistance", 0.0D, 0.0D, 1.0D);
    /**
     * Minecraft caps max health at 1024 and armor at 30, so larger values are clamped there in the
     * game but kept here.
     */
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", 20.0D, 1.0D, MAX);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", 0.7D, 0.0D, MAX);
    public static final Holder<Attribute> SPAWN_REINFORCEMENTS_CHANCE = register("zombie.spawn_reinforcements", 0.0D, 0.0D, 1.0D);

    private static Holder<Attribute> register(String id, double defaultValue, double min, double max) {
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.withDefaultNamespace(id),
                new Attribute("attribute.name." + id, defaultValue, min, max));
    }
}
