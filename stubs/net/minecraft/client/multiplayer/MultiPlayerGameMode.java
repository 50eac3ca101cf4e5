// Stand-in for Minecraft 1.21.1 (not the game's code): client actions, delivered straight to the bound server player.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
    private final ServerPlayer serverPlayer;
    private final LocalPlayer player;

    public MultiPlayerGameMode(ServerPlayer serverPlayer, LocalPlayer player) {
        this.serverPlayer = serverPlayer;
        this.player = player;
    }

    /** What the button packet does on the server: the open menu with this id handles the click, then syncs. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu != null && menu.containerId == containerId && menu.clickMenuButton(serverPlayer, buttonId)) {
            menu.broadcastChanges();
        }
        player.syncFromServer();
    }
}
