// Stand-in for Minecraft 1.21.1 (not the game's code): a server with the three vanilla dimensions and its players.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final RegistryAccess.Frozen registryAccess;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final ServerAdvancementManager advancements;
    private final GameRules gameRules = new GameRules();
    private int tickCount;

    /** Stand-in: builds the registries (after the mod is loaded), the overworld, nether and end, and the player list. */
    public MinecraftServer() {
        this.registryAccess = RegistryAccess.buildServerAccess();
        for (ResourceKey<Level> key : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
        this.playerList = new PlayerList();
        this.advancements = new ServerAdvancementManager();
    }

    public RegistryAccess.Frozen registryAccess() {
        return registryAccess;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    /** One server tick: every level ticks once, overworld first. */
    public void tick() {
        tickCount++;
        for (ServerLevel level : levels.values()) {
            level.tick(() -> true);
        }
    }
}
