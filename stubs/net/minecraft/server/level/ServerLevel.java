// Stand-in for Minecraft 1.21.1 (not the game's code): a server-side dimension that ticks its entities and block entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Stand-in for the game's entity storage: what the entities of each unloaded chunk were saved as. */
    private final Map<Long, List<CompoundTag>> unloadedEntities = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** Adds a player like any entity (EntityJoinLevelEvent first), then to players() and the player list. */
    public void addNewPlayer(ServerPlayer player) {
        if (addFreshEntity(player)) {
            players.add(player);
            server.getPlayerList().getPlayers().add(player);
        }
    }

    /** A player arriving from another dimension joins this level's entities and players. */
    public void addDuringTeleport(ServerPlayer player) {
        if (addFreshEntity(player)) {
            players.add(player);
        }
    }

    /** The player leaves this level's entities and players at once. */
    public void removePlayerImmediately(ServerPlayer player) {
        entities.remove(player);
        entitiesByUuid.remove(player.getUUID(), player);
        players.remove(player);
    }

    public GameRules getGameRules() {
        return server.getGameRules();
    }

    /** Stand-in: as the game unloads a chunk's entities, each one in the chunk of the position but players is saved and leaves. */
    public void unloadEntities(BlockPos inChunk) {
        List<CompoundTag> saved = new ArrayList<>();
        for (Entity entity : List.copyOf(entities)) {
            if (!(entity instanceof Player) && !entity.isRemoved() && chunk(entity.blockPosition()) == chunk(inChunk)) {
                CompoundTag tag = new CompoundTag();
                entity.save(tag);
                saved.add(tag);
                entity.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
            }
        }
        unloadedEntities.put(chunk(inChunk), saved);
    }

    /** Stand-in: the chunk's saved entities come back, each built anew from its data and joining as loaded from disk. */
    public void loadEntities(BlockPos inChunk) {
        for (CompoundTag tag : unloadedEntities.remove(chunk(inChunk))) {
            EntityType.create(tag, this).ifPresent(entity -> addEntity(entity, true));
        }
    }

    /** Entities tick where they are loaded: anywhere but in a chunk whose entities are unloaded. */
    public boolean isPositionEntityTicking(BlockPos pos) {
        return !unloadedEntities.containsKey(chunk(pos));
    }

    private static long chunk(BlockPos pos) {
        return (long) (pos.getX() >> 4) << 32 | (pos.getZ() >> 4) & 0xFFFFFFFFL;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        Entity entity = entitiesByUuid.get(uuid);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    /**
     * One game tick: game and day time advance, every entity ticks (a snapshot, so entities may join
     * meanwhile), then every block-entity ticker runs; removed entities are dropped last.
     */
    @SuppressWarnings("unchecked")
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        dayTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be.isRemoved()) {
                continue;
            }
            BlockState state = getBlockState(be.getBlockPos());
            BlockEntityTicker<BlockEntity> ticker = state.getTicker(this, (BlockEntityType<BlockEntity>) be.getType());
            if (ticker != null) {
                ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
        entities.removeIf(entity -> {
            if (entity.isRemoved()) {
                entitiesByUuid.remove(entity.getUUID(), entity);
                return true;
            }
            return false;
        });
        players.removeIf(Entity::isRemoved);
    }

    /** Particles are not simulated; returns the number of players reached (none). */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        return 0;
    }

    @Override
    public String toString() {
        return "ServerLevel[" + dimension().location() + "]";
    }
}
