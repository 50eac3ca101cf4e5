// Stand-in for Minecraft 1.21.1 (not the game's code): the client's game packet handler.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
