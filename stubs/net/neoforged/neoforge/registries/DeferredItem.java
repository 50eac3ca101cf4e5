// Stand-in for NeoForge 21.1 (not NeoForge's code): a deferred item entry that is also an ItemLike.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> implements ItemLike {
    protected DeferredItem(ResourceKey<? extends Registry<Item>> registryKey, ResourceLocation id) {
        super(registryKey, id);
    }

    @Override
    public Item asItem() {
        return get();
    }
}
