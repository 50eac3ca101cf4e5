// Stand-in for Minecraft 1.21.1 (not the game's code): why a mob was spawned.
package net.minecraft.world.entity;

public enum MobSpawnType { NATURAL, CHUNK_GENERATION, SPAWNER, STRUCTURE, MOB_SUMMONED, EVENT, CONVERSION, REINFORCEMENT, TRIGGERED, SPAWN_EGG, COMMAND }
