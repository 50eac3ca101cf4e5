// Stand-in for Minecraft 1.21.1 (not the game's code): a stored data value.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
