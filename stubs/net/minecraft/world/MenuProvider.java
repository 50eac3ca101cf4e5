// Stand-in for Minecraft 1.21.1 (not the game's code): something that opens a menu with a title.
package net.minecraft.world;

import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
}
