// Stand-in for Minecraft 1.21.1 (not the game's code): the screens bound to menu types, and opening one for a menu.
package net.minecraft.client.gui.screens;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        if (SCREENS.putIfAbsent(type, constructor) != null) {
            throw new IllegalStateException("Duplicate screen registration for " + type);
        }
    }

    /** Stand-in: the bound menu types and their screen constructors. */
    public static Map<MenuType<?>, ScreenConstructor<?, ?>> screens() {
        return SCREENS;
    }

    /** Stand-in: builds the screen bound to this menu's type for the client player and sets it on Minecraft. */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> Screen open(MenuType<T> type, T menu, Component title) {
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(type);
        if (constructor == null) {
            throw new IllegalStateException("No screen registered for menu type " + type);
        }
        Minecraft minecraft = Minecraft.getInstance();
        Screen screen = constructor.create(menu, minecraft.player.getInventory(), title);
        minecraft.setScreen(screen);
        return screen;
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory playerInventory, Component title);
    }
}
