// Stand-in for Minecraft 1.21.1 (not the game's code): a network packet (never sent here).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
