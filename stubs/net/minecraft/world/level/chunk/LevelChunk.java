// Stand-in for Minecraft 1.21.1 (not the game's code): a 16x16 column of a level; every chunk is always loaded here.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class LevelChunk {
    private final Level level;

    public LevelChunk(Level level) {
        this.level = level;
    }
}
