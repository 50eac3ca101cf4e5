// Stand-in for Minecraft 1.21.1 (not the game's code): a registered kind of menu and its client-side factory.
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<AnvilMenu> ANVIL = Registry.register(BuiltInRegistries.MENU, "anvil",
            new MenuType<>(AnvilMenu::new, FeatureFlags.VANILLA_SET));
    private final MenuSupplier<T> constructor;

    /**
     * The feature set is ignored; the game keeps it to decide if the type is enabled.
     */
    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
        this.constructor = constructor;
    }

    public T create(int containerId, Inventory playerInventory) {
        return constructor.create(containerId, playerInventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory playerInventory);
    }
}
