// Stand-in for Minecraft 1.21.1 (not the game's code): spawn categories of entity types.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC }
