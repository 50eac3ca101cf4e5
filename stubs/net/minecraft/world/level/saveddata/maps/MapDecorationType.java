// Stand-in for Minecraft 1.21.1 (not the game's code): a kind of map marker.
package net.minecraft.world.level.saveddata.maps;

public record MapDecorationType(String assetId) {
}
