// Stand-in for Minecraft 1.21.1 (not the game's code): block tag keys.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> ANVIL = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("anvil"));
}
