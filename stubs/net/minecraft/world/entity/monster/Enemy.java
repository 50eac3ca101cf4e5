// Stand-in for Minecraft 1.21.1 (not the game's code): marks hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
