// Stand-in for Minecraft 1.21.1 (not the game's code): item tag keys.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Only four of the game's item tags, the tool tags, are declared here.
 */
public final class ItemTags {
    public static final TagKey<Item> PICKAXES = bind("pickaxes");
    public static final TagKey<Item> AXES = bind("axes");
    public static final TagKey<Item> SHOVELS = bind("shovels");
    public static final TagKey<Item> HOES = bind("hoes");

    private static TagKey<Item> bind(String name) {
        return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name));
    }
}
