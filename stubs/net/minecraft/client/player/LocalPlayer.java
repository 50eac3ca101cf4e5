// Stand-in for Minecraft 1.21.1 (not the game's code): the client's own player, mirroring its bound server player.
package net.minecraft.client.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;

/** What packets keep in sync: inventory, abilities, data and game mode read through; the rest copied by syncFromServer. */
public class LocalPlayer extends AbstractClientPlayer {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.level(), serverPlayer.blockPosition(), serverPlayer.getYRot(), serverPlayer.getGameProfile());
        this.serverPlayer = serverPlayer;
        syncFromServer();
    }

    /** Stand-in. */
    public void syncFromServer() {
        experienceLevel = serverPlayer.experienceLevel;
        experienceProgress = serverPlayer.experienceProgress;
        totalExperience = serverPlayer.totalExperience;
        setHealth(serverPlayer.getHealth());
        setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        setYRot(serverPlayer.getYRot());
        setXRot(serverPlayer.getXRot());
    }

    @Override
    public Inventory getInventory() {
        return serverPlayer.getInventory();
    }

    @Override
    public Abilities getAbilities() {
        return serverPlayer.getAbilities();
    }

    @Override
    public CompoundTag getPersistentData() {
        return serverPlayer.getPersistentData();
    }

    @Override
    public boolean isCreative() {
        return serverPlayer.isCreative();
    }

    @Override
    public boolean isSpectator() {
        return serverPlayer.isSpectator();
    }
}
