// Stand-in for Minecraft 1.21.1 (not the game's code): read access to a level's blocks and heights.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    int getMinBuildHeight();

    int getMaxBuildHeight();

    int getHeight(Heightmap.Types type, int x, int z);

    boolean isClientSide();

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }
}
