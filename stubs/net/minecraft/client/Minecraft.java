// Stand-in for Minecraft 1.21.1 (not the game's code): the client: its player, game mode, screen and sound manager.
package net.minecraft.client;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    /** GUI size of the game's default 854x480 window at GUI scale 2. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    public final Font font = new Font();
    @Nullable
    public LocalPlayer player;
    @Nullable
    public MultiPlayerGameMode gameMode;
    @Nullable
    public Screen screen;
    private final SoundManager soundManager = new SoundManager();

    /** Stand-in: made once by the loader on a client load. */
    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        if (instance == null) {
            throw new IllegalStateException("No client: the stand-in loader was not loaded as Dist.CLIENT");
        }
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** Stand-in for joining a world: a client player mirroring this server player, and a game mode reaching it. */
    public LocalPlayer joinStandIn(ServerPlayer serverPlayer) {
        player = new LocalPlayer(serverPlayer);
        gameMode = new MultiPlayerGameMode(serverPlayer, player);
        return player;
    }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) {
            if (player != null) {
                player.syncFromServer();
            }
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public void tick() {
        if (player != null) {
            player.syncFromServer();
        }
        if (screen != null) {
            screen.tick();
        }
    }
}
