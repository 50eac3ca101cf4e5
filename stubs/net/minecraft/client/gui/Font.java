// Stand-in for Minecraft 1.21.1 (not the game's code): the GUI font; nothing is drawn, so it holds no glyphs.
package net.minecraft.client.gui;

public class Font {
}
