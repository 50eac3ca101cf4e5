// Stand-in for Minecraft 1.21.1 (not the game's code): a level accessor that can give its ServerLevel.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
