// Stand-in for Minecraft 1.21.1 (not the game's code): the server's player: game mode, advancements, menus; nothing is sent anywhere.
package net.minecraft.server.level;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    private final PlayerAdvancements advancements;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile, ClientInformation clientInformation) {
        super(level, BlockPos.ZERO, 0.0F, gameProfile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        this.advancements = new PlayerAdvancements(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** Moves the player, into another dimension too: it leaves the old level and joins the new one. */
    public void teleportTo(ServerLevel newLevel, double x, double y, double z, float yRot, float xRot) {
        if (newLevel != level()) {
            serverLevel().removePlayerImmediately(this);
            setLevel(newLevel);
            moveTo(x, y, z, yRot, xRot);
            newLevel.addDuringTeleport(this);
        } else {
            moveTo(x, y, z, yRot, xRot);
        }
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    /** False when already in that mode; the abilities follow the new mode. */
    public boolean setGameMode(GameType gameType) {
        if (!gameMode.changeGameModeForPlayer(gameType)) {
            return false;
        }
        onUpdateAbilities();
        return true;
    }

    /** Closes any open menu, then opens the provider's menu with the next container id. */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }
}
