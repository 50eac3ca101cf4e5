// Stand-in for Minecraft 1.21.1 (not the game's code): the local difficulty at a place.
package net.minecraft.world;

public class DifficultyInstance {
}
