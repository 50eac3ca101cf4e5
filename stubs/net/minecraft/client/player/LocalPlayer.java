// Stand-in for Minecraft 1.21.1 (not the game's code): the client's own player, mirroring its bound server player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;

/**
 * Stand-in of what the game's packets keep in sync: inventory, abilities, persistent data and game mode are read
 * straight from the server player; experience, health, position and rotation are copied by syncFromServer (called
 * on join, by Minecraft.tick/setScreen and after a menu button click). The player is not added to any level.
 */
public class LocalPlayer extends AbstractClientPlayer {
    public final Minecraft minecraft;
    private final ServerPlayer serverPlayer;

    public LocalPlayer(Minecraft minecraft, ServerPlayer serverPlayer) {
        super(serverPlayer.level(), serverPlayer.blockPosition(), serverPlayer.getYRot(), serverPlayer.getGameProfile());
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
        syncFromServer();
    }

    /** Stand-in: copies the server player's experience, health, position and rotation. */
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
