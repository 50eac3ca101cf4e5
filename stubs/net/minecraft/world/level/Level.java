// Stand-in for Minecraft 1.21.1 (not the game's code): a dimension's blocks, block entities, entities and time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private DamageSources damageSources;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    /** Highest non-air y per (x, z) column. */
    private final Map<Long, Integer> columnTops = new HashMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    protected long gameTime;
    protected long dayTime;

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public DamageSources damageSources() {
        if (damageSources == null) {
            damageSources = new DamageSources(registryAccess);
        }
        return damageSources;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    // ---- time ----

    public long getGameTime() {
        return gameTime;
    }

    /** The Nether and the End have a fixed time and are never "day". */
    public boolean isDay() {
        // Day here is the first 12000 ticks of each 24000-tick cycle; the game goes by how dark
        // the sky is, which rain and thunder also raise.
        return dimension == OVERWORLD && Math.floorMod(dayTime, 24000L) < 12000L;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // A new default instance whatever the position; the game's depends on the difficulty, the
        // chunk's inhabited time and the moon phase.
        return new DifficultyInstance();
    }

    // ---- blocks ----

    @Override
    public int getMinBuildHeight() {
        return dimension == OVERWORLD ? -64 : 0;
    }

    @Override
    public int getMaxBuildHeight() {
        return dimension == OVERWORLD ? 320 : 256;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos.asLong());
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    /**
     * Stores the state; a changed block gets onRemove on the old state, loses its block entity, and an
     * EntityBlock gets a fresh one.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        BlockPos at = pos.immutable();
        long key = at.asLong();
        BlockState old = getBlockState(at);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        updateColumn(at, state.isAir());
        // The flags are ignored and neither onPlace nor neighbour updates run; the game's setBlock
        // calls onPlace and notifies neighbours and clients as the flags ask.
        old.onRemove(this, at, state, false);
        if (old.getBlock() != state.getBlock()) {
            removeBlockEntity(at);
        }
        BlockEntity be = blockEntities.get(key);
        if (be != null) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(at, state);
            if (created != null) {
                setBlockEntity(created);
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Removes the block, dropping its items (through Block.dropResources) first when asked. */
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (drop) {
            Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, ItemStack.EMPTY);
        }
        // Always leaves air; the game's leaves the block's fluid, so a waterlogged block turns
        // into water, and plays the break effect.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    private static long column(int x, int z) {
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }

    private void updateColumn(BlockPos pos, boolean air) {
        long col = column(pos.getX(), pos.getZ());
        Integer top = columnTops.get(col);
        if (!air) {
            if (top == null || pos.getY() > top) {
                columnTops.put(col, pos.getY());
            }
        } else if (top != null && top == pos.getY()) {
            columnTops.remove(col);
            for (int y = pos.getY() - 1; y >= getMinBuildHeight(); y--) {
                if (blocks.containsKey(BlockPos.asLong(pos.getX(), y, pos.getZ()))) {
                    columnTops.put(col, y);
                    break;
                }
            }
        }
    }

    /** The y just above the highest block the heightmap counts in the column, or the min build height. */
    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        Integer top = columnTops.get(column(x, z));
        if (top != null) {
            for (int y = top; y >= getMinBuildHeight(); y--) {
                BlockState state = blocks.get(BlockPos.asLong(x, y, z));
                if (state != null && type.isOpaque().test(state)) {
                    return y + 1;
                }
            }
        }
        return getMinBuildHeight();
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos.asLong());
    }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos().asLong(), be);
        if (old != null && old != be) {
            old.setRemoved();
        }
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos.asLong());
        if (be != null) {
            be.setRemoved();
        }
    }

    public LevelChunk getChunk(int chunkX, int chunkZ) {
        // A new LevelChunk on every call; the game returns the loaded chunk, the same object each
        // time.
        return new LevelChunk(this);
    }

    public LevelChunk getChunk(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /**
     * Walks the ray in 1/32-block steps and stops in the first block that blocks it (every non-air,
     * non-fluid block is a full cube; fluids count unless the context ignores them).
     */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 delta = to.subtract(from);
        // Sampling points rather than visiting blocks, so a ray can cut a block's corner by less
        // than 1/32 without hitting it, and the hit point is a sample, not the exact face
        // crossing; the game visits every block the segment crosses.
        int steps = Math.max(1, (int) Math.ceil(delta.length() * 32.0D));
        BlockPos prev = BlockPos.containing(from);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.add(delta.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(point);
            BlockState state = getBlockState(pos);
            boolean fluid = !state.getFluidState().isEmpty();
            boolean hit = fluid ? context.fluid() != ClipContext.Fluid.NONE
                    : !state.isAir() && (context.block() != ClipContext.Block.COLLIDER || state.blocksMotion());
            if (hit) {
                Direction face = Direction.UP;
                if (pos.getX() != prev.getX()) face = pos.getX() > prev.getX() ? Direction.WEST : Direction.EAST;
                else if (pos.getY() != prev.getY()) face = pos.getY() > prev.getY() ? Direction.DOWN : Direction.UP;
                else if (pos.getZ() != prev.getZ()) face = pos.getZ() > prev.getZ() ? Direction.NORTH : Direction.SOUTH;
                return new BlockHitResult(point, face, pos, i == 0);
            }
            prev = pos;
        }
        // A miss always faces UP here; the game's faces the direction nearest the vector from the
        // end back to the start.
        Direction away = Direction.UP;
        return BlockHitResult.miss(to, away, BlockPos.containing(to));
    }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius,
                             ExplosionInteraction interaction) {
        return explode(source, x, y, z, radius, false, interaction);
    }

    /** Runs an explosion at once: entities in reach are hurt and pushed, blocks broken unless NONE. */
    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, boolean fire,
                             ExplosionInteraction interaction) {
        // MOB explosions break blocks here whatever mobGriefing says; the game's Level.explode
        // keeps blocks for MOB when that rule is off.
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire, interaction);
        explosion.explode();
        return explosion;
    }

    // ---- entities ----

    @Override
    public boolean addFreshEntity(Entity entity) {
        return addEntity(entity, false);
    }

    /** Posts EntityJoinLevelEvent; when not cancelled the entity joins and gets onAddedToLevel. */
    protected boolean addEntity(Entity entity, boolean loadedFromDisk) {
        // Only the same object is refused; another entity with an equal UUID is added and replaces
        // the map entry, while the game refuses any UUID already present.
        if (entity.isRemoved() || entitiesByUuid.get(entity.getUUID()) == entity) {
            return false;
        }
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, loadedFromDisk)).isCanceled()) {
            return false;
        }
        entities.add(entity);
        entitiesByUuid.put(entity.getUUID(), entity);
        entity.onAddedToLevel();
        return true;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) {
        return getEntities(except, box, e -> true);
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, box, entity -> entity != except && filter.test(entity));
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity entity : List.copyOf(entities)) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box)
                    && filter.test(type.cast(entity))) {
                out.add(type.cast(entity));
            }
        }
        return out;
    }

    public abstract List<? extends Player> players();

    /** Nearest player within the distance (negative: any); spectators never, creative ones only if creativePlayers is false. */
    @Nullable
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean creativePlayers) {
        Player best = null;
        double bestSqr = Double.MAX_VALUE;
        for (Player player : players()) {
            if (player.isRemoved() || player.isSpectator() || (creativePlayers && player.isCreative())) {
                continue;
            }
            double d = player.distanceToSqr(x, y, z);
            if ((distance < 0.0D || d < distance * distance) && d < bestSqr) {
                best = player;
                bestSqr = d;
            }
        }
        return best;
    }

    // ---- effects: no-ops in the stand-in ----

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT,
        TRIGGER
    }
}
