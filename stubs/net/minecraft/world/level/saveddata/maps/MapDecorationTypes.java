// Stand-in for Minecraft 1.21.1 (not the game's code): the map marker kinds the mod uses.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.Holder;

public class MapDecorationTypes {
    public static final Holder<MapDecorationType> RED_X = Holder.direct(new MapDecorationType("red_x"));
}
