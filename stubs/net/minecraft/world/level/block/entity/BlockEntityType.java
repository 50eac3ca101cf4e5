// Stand-in for Minecraft 1.21.1 (not the game's code): a kind of block entity (EntityBlock.newBlockEntity builds them).
package net.minecraft.world.level.block.entity;

import org.jetbrains.annotations.Nullable;

import com.mojang.datafixers.types.Type;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, "chest", Builder.of(ChestBlockEntity::new, Blocks.CHEST).build(null));

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        /**
         * The factory and blocks are ignored, unlike the game, where the built type keeps them to
         * create entities and check which blocks are valid.
         */
        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>();
        }

        public BlockEntityType<T> build(@Nullable Type<?> dataType) {
            return new BlockEntityType<>();
        }
    }
}
