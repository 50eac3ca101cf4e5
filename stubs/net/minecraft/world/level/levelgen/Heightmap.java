// Stand-in for Minecraft 1.21.1 (not the game's code): heightmap kinds; heights are computed by Level.getHeight.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        // The stand-in has no leaves.
        MOTION_BLOCKING_NO_LEAVES(state -> state.blocksMotion() || !state.getFluidState().isEmpty());

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        /** Whether a block counts as the top of the column for this heightmap. */
        public Predicate<BlockState> isOpaque() {
            return isOpaque;
        }
    }
}
