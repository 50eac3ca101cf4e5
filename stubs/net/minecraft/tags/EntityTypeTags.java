// Stand-in for Minecraft 1.21.1 (not the game's code): entity type tag keys.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> UNDEAD = bind("undead");
    public static final TagKey<EntityType<?>> INVERTED_HEALING_AND_HARM = bind("inverted_healing_and_harm");
    public static final TagKey<EntityType<?>> ARTHROPOD = bind("arthropod");

    private EntityTypeTags() {
    }

    private static TagKey<EntityType<?>> bind(String name) {
        return TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name));
    }
}
