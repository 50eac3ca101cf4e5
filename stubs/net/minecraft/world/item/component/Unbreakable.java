// Stand-in for Minecraft 1.21.1 (not the game's code): marks a stack as taking no damage.
package net.minecraft.world.item.component;

public record Unbreakable(boolean showInTooltip) {
}
