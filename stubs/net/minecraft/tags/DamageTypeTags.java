// Stand-in for Minecraft 1.21.1 (not the game's code): damage type tag keys.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Only three of the game's damage type tags are declared here.
 */
public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_FIRE = bind("is_fire");
    public static final TagKey<DamageType> IS_PROJECTILE = bind("is_projectile");
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = bind("bypasses_invulnerability");

    private static TagKey<DamageType> bind(String name) {
        return TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }
}
