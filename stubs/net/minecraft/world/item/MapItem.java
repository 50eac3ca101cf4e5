// Stand-in for Minecraft 1.21.1 (not the game's code): filled maps; a new map gets a fresh map id (nothing is drawn).
package net.minecraft.world.item;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MapItem extends Item {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public MapItem(Properties properties) {
        super(properties);
    }

    public static ItemStack create(Level level, int levelX, int levelZ, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.FILLED_MAP);
        stack.set(DataComponents.MAP_ID, NEXT_ID.getAndIncrement());
        return stack;
    }

    public static void renderBiomePreviewMap(ServerLevel level, ItemStack stack) {
    }
}
