// Stand-in for Minecraft 1.21.1 (not the game's code): small math helpers.
package net.minecraft.util;

public final class Mth {

    public static int floor(double d) {
        return (int) Math.floor(d);
    }
}
