// Stand-in for NeoForge 21.1 (not NeoForge's code): a deferred block entry; as an ItemLike it is the block's item.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> implements ItemLike {
    protected DeferredBlock(ResourceKey<? extends Registry<Block>> registryKey, ResourceLocation id) {
        super(registryKey, id);
    }

    @Override
    public Item asItem() {
        return get().asItem();
    }
}
