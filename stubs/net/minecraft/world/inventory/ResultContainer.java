// Stand-in for Minecraft 1.21.1 (not the game's code): the one-slot container holding a menu's result.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class ResultContainer extends SimpleContainer {
    public ResultContainer() {
        super(1);
    }
}
