// Stand-in for Minecraft 1.21.1 (not the game's code): draws held items (nothing is drawn here).
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
