// Stand-in for Minecraft 1.21.1 (not the game's code): arrows, the ammunition bows look for.
package net.minecraft.world.item;

public class ArrowItem extends Item {
    public ArrowItem(Properties properties) {
        super(properties);
    }
}
