// Stand-in for Minecraft 1.21.1 (not the game's code): base of all entities: position, motion and collisions, fire, air, tags, persistent data.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    protected final RandomSource random = RandomSource.create();
    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private Vec3 deltaMovement = new Vec3(0.0D, 0.0D, 0.0D);
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public int tickCount;
    public int invulnerableTime;
    public float fallDistance;
    public boolean hurtMarked;
    public boolean hasImpulse;
    private boolean onGround;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private int remainingFireTicks = -1;
    private int airSupply = 300;
    private final Set<String> tags = new HashSet<>();
    @Nullable private CompoundTag persistentData;
    @Nullable private RemovalReason removalReason;
    @Nullable private Component customName;
    /** While a living entity dies, spawnAtLocation gathers its drops here instead of spawning them. */
    @Nullable protected Collection<ItemEntity> capturedDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    protected void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return level.damageSources(); }

    // ---- position, rotation, size ----

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    /** Y at the given fraction of the height. */
    public double getY(double scale) { return position.y + getBbHeight() * scale; }
    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public float getEyeHeight() { return type.getEyeHeight(); }
    public double getEyeY() { return position.y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(position.x, getEyeY(), position.z); }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0D;
        return new AABB(position.x - half, position.y, position.z - half, position.x + half, position.y + getBbHeight(), position.z + half);
    }

    public void setPos(double x, double y, double z) { this.position = new Vec3(x, y, z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        this.yRotO = yRot;
        this.xRotO = xRot;
    }

    public void teleportTo(double x, double y, double z) { moveTo(x, y, z, getYRot(), getXRot()); }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    /** Only living entities keep head and body rotations. */
    public void setYHeadRot(float rot) {}
    public void setYBodyRot(float rot) {}

    /** The unit vector the entity looks along, from its pitch and yaw (degrees). */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(getXRot());
        double yaw = Math.toRadians(-getYRot());
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = position.x - x, dy = position.y - y, dz = position.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    // ---- motion ----

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.x + x, deltaMovement.y + y, deltaMovement.z + z);
        this.hasImpulse = true;
    }

    public boolean onGround() { return onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    /** Whether this side simulates the entity's movement. Server-side players are moved by their client. */
    public boolean isControlledByLocalInstance() { return !level.isClientSide && !(this instanceof Player); }

    /** Moves by the vector, stopping at blocks that block motion; updates onGround and fall damage. */
    public void move(MoverType type, Vec3 delta) {
        // Each block whose state blocks motion counts as a full cube, and the entity never steps
        // up onto it or collides with other entities, whereas the game collides with each block's
        // own shape and lets entities step up.
        AABB box = getBoundingBox();
        double[] lo = {box.minX, box.minY, box.minZ};
        double[] hi = {box.maxX, box.maxY, box.maxZ};
        double[] d = {delta.x, delta.y, delta.z};
        // The order is always Y, then X, then Z, whereas the game moves along Y first and then
        // along the larger of X and Z first.
        for (int axis : new int[] {1, 0, 2}) {
            d[axis] = collide(lo, hi, axis, d[axis]);
            lo[axis] += d[axis];
            hi[axis] += d[axis];
        }
        setPos(position.x + d[0], position.y + d[1], position.z + d[2]);
        boolean vertical = d[1] != delta.y;
        this.onGround = vertical && delta.y < 0.0D;
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(d[0] != delta.x ? 0.0D : motion.x, vertical ? 0.0D : motion.y, d[2] != delta.z ? 0.0D : motion.z);
        BlockPos below = BlockPos.containing(position.x, position.y - 0.2D, position.z);
        checkFallDamage(d[1], onGround, level.getBlockState(below), below);
    }

    private double collide(double[] lo, double[] hi, int axis, double d) {
        if (d == 0.0D) return 0.0D;
        double eps = 1.0E-7D;
        int[] min = new int[3], max = new int[3];
        for (int a = 0; a < 3; a++) {
            min[a] = (int) Math.floor(lo[a] + (a == axis && d < 0 ? d : 0.0D));
            max[a] = (int) Math.floor(hi[a] + (a == axis && d > 0 ? d : 0.0D));
        }
        for (int x = min[0]; x <= max[0]; x++) {
            for (int y = min[1]; y <= max[1]; y++) {
                for (int z = min[2]; z <= max[2]; z++) {
                    int[] c = {x, y, z};
                    boolean overlaps = true;
                    for (int a = 0; a < 3; a++) {
                        if (a != axis && !(hi[a] > c[a] + eps && lo[a] < c[a] + 1 - eps)) overlaps = false;
                    }
                    if (!overlaps || !level.getBlockState(new BlockPos(x, y, z)).blocksMotion()) continue;
                    if (d > 0 && c[axis] >= hi[axis] - eps) d = Math.min(d, c[axis] - hi[axis]);
                    else if (d < 0 && c[axis] + 1 <= lo[axis] + eps) d = Math.max(d, c[axis] + 1 - lo[axis]);
                }
            }
        }
        return d;
    }

    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // Calls causeFallDamage straight away, whereas the game hands the landing to the block
            // below, which can soften or change the fall.
            if (fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            this.fallDistance = 0.0F;
        } else if (y < 0.0D) {
            this.fallDistance -= (float) y;
        }
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    // ---- ticking ----

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        this.tickCount++;
        if (isInWater()) {
            this.fallDistance = 0.0F;
            clearFire();
        }
        if (isInLava()) {
            lavaHurt();
            this.fallDistance *= 0.5F;
        }
        if (!level.isClientSide && remainingFireTicks > 0) {
            if (fireImmune()) {
                setRemainingFireTicks(Math.max(0, remainingFireTicks - 4));
            } else {
                // Burning hurts once a second.
                if (remainingFireTicks % 20 == 0 && !isInLava()) hurt(damageSources().onFire(), 1.0F);
                setRemainingFireTicks(remainingFireTicks - 1);
            }
        }
        if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
    }

    protected void lavaHurt() {
        if (!fireImmune()) {
            igniteForSeconds(15.0F);
            hurt(damageSources().lava(), 4.0F);
        }
    }

    protected void onBelowWorld() {
        discard();
    }

    /** NeoForge: called once the level has added the entity. */
    public void onAddedToLevel() {
    }

    // ---- damage ----

    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        this.hurtMarked = true;
        return false;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved()
                || invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && !source.isCreativePlayer()
                || source.is(DamageTypeTags.IS_FIRE) && fireImmune();
    }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    // ---- fire, fluids, air ----

    public boolean fireImmune() { return type.fireImmune(); }
    public boolean isOnFire() { return !fireImmune() && remainingFireTicks > 0; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }
    public void clearFire() { setRemainingFireTicks(Math.min(0, remainingFireTicks)); }
    public void igniteForSeconds(float seconds) { igniteForTicks((int) Math.floor(seconds * 20.0F)); }

    public void igniteForTicks(int ticks) {
        if (remainingFireTicks < ticks) setRemainingFireTicks(ticks);
    }

    /**
     * Only the block at the feet position counts, and only the water block itself, whereas the
     * game counts water fluid anywhere in the bounding box, waterlogged blocks included.
     */
    public boolean isInWater() { return level.getBlockState(blockPosition()).getBlock() == Blocks.WATER; }
    public boolean isInLava() { return level.getBlockState(blockPosition()).getBlock() == Blocks.LAVA; }
    public boolean isUnderWater() { return level.getBlockState(BlockPos.containing(position.x, getEyeY(), position.z)).getBlock() == Blocks.WATER; }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int air) { this.airSupply = air; }
    public int getMaxAirSupply() { return 300; }

    // ---- state ----

    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }

    public void remove(RemovalReason reason) {
        if (removalReason == null) this.removalReason = reason;
    }

    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isPassenger() { return false; }
    public boolean isPushable() { return false; }
    public boolean isSpectator() { return false; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean hasCustomName() { return customName != null; }
    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }

    /** NeoForge: data kept with the entity for mods. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** The entity as a chunk saves it: its type's id, then saveWithoutId. */
    public boolean save(CompoundTag tag) {
        // Always writes and returns true, whereas the game's save returns false and writes nothing
        // for a passenger or for a removed entity that is not to be saved.
        tag.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
        saveWithoutId(tag);
        return true;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        // Position, motion and rotation go under separate keys, and Fire and Air are written as
        // ints, whereas the game writes Pos, Motion and Rotation lists and Fire and Air as shorts,
        // so the two formats do not match.
        tag.putDouble("X", position.x);
        tag.putDouble("Y", position.y);
        tag.putDouble("Z", position.z);
        tag.putDouble("MotionX", deltaMovement.x);
        tag.putDouble("MotionY", deltaMovement.y);
        tag.putDouble("MotionZ", deltaMovement.z);
        tag.putFloat("YRot", yRot);
        tag.putFloat("XRot", xRot);
        tag.putBoolean("NoGravity", noGravity);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putInt("Fire", remainingFireTicks);
        tag.putInt("Air", airSupply);
        // Tags are saved as a compound of true flags, where the game writes a list of strings.
        CompoundTag tagNames = new CompoundTag();
        tags.forEach(name -> tagNames.putBoolean(name, true));
        tag.put("Tags", tagNames);
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        this.uuid = tag.getUUID("UUID");
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("YRot"), tag.getFloat("XRot"));
        this.deltaMovement = new Vec3(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        this.noGravity = tag.getBoolean("NoGravity");
        this.invulnerable = tag.getBoolean("Invulnerable");
        this.remainingFireTicks = tag.getInt("Fire");
        this.airSupply = tag.getInt("Air");
        // Loaded tags are added to the current set, whereas the game clears the set first.
        tags.addAll(tag.getCompound("Tags").getAllKeys());
        if (tag.contains("NeoForgeData")) this.persistentData = tag.getCompound("NeoForgeData").copy();
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    /** Sounds are not played here. */
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    // ---- drops ----

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        return spawnAtLocation(stack, 0.0F);
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        if (capturedDrops != null) capturedDrops.add(item);
        else level.addFreshEntity(item);
        return item;
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
}
