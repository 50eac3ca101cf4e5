// Stand-in for Minecraft 1.21.1 (not the game's code): text colours.
package net.minecraft;

public enum ChatFormatting {
    GRAY,
    RED,
    YELLOW,
    GOLD
}
