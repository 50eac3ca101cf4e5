// Stand-in for Minecraft 1.21.1 (not the game's code): a block's colour on maps (only the ones named).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor METAL = new MapColor(6);
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor(17);
    public static final MapColor COLOR_PURPLE = new MapColor(24);
    public static final MapColor COLOR_BLUE = new MapColor(25);
    public static final MapColor COLOR_BLACK = new MapColor(29);

    public final int id;

    private MapColor(int id) {
        this.id = id;
    }
}
