// Stand-in for Minecraft 1.21.1 (not the game's code): map data; only the target-marker helper the mod calls.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;

public class MapItemSavedData {
    /** Map markers are drawing only: the stand-in keeps no decoration component, so this does nothing. */
    public static void addTargetDecoration(ItemStack map, BlockPos target, String id, Holder<MapDecorationType> type) {
    }
}
