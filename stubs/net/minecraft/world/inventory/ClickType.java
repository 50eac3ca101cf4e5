// Stand-in for Minecraft 1.21.1 (not the game's code): kinds of slot clicks.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
