// Stand-in for Minecraft 1.21.1 (not the game's code): whether tooltips are advanced.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {};
}
