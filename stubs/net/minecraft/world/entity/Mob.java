// Stand-in for Minecraft 1.21.1 (not the game's code): a living entity run by goals, with a target, navigation, controls and its own equipment.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    private static final float DEFAULT_DROP_CHANCE = 0.085F;
    protected int xpReward;
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected MoveControl moveControl;
    protected LookControl lookControl;
    protected PathNavigation navigation;
    @Nullable
    private LivingEntity target;
    // Created on first use: LivingEntity's constructor may ask for equipment before field initialisers run.
    private Map<EquipmentSlot, ItemStack> equipment;
    private Map<EquipmentSlot, Float> dropChances;
    private boolean persistenceRequired;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> entityType, Level level) {
        super(entityType, level);
        this.moveControl = new MoveControl(this);
        this.lookControl = new LookControl(this);
        this.navigation = this.createNavigation(level);
        if (level != null && !level.isClientSide) this.registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0D).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    public PathNavigation getNavigation() {
        return this.navigation;
    }

    public MoveControl getMoveControl() {
        return this.moveControl;
    }

    public LookControl getLookControl() {
        return this.lookControl;
    }

    @Nullable
    public LivingEntity getTarget() {
        return this.target;
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }

    // ---- AI ----

    /** Runs the mob's server AI first (unless NoAI or dying), then the living step (movement by deltaMovement). */
    @Override
    public void aiStep() {
        if (!this.level().isClientSide && !this.isNoAi() && !this.isDeadOrDying()) this.serverAiStep();
        super.aiStep();
    }

    /** Target goals, goals, navigation, the custom step, then the move and look controls. */
    protected void serverAiStep() {
        // Both selectors do a full tick every tick here; the game re-evaluates goals only every
        // other tick, ticks sensing, and ticks a jump control after the look control.
        this.targetSelector.tick();
        this.goalSelector.tick();
        this.navigation.tick();
        this.customServerAiStep();
        this.moveControl.tick();
        this.lookControl.tick();
    }

    protected void customServerAiStep() {
    }

    public boolean isNoAi() {
        return this.noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    /** Turns body and head toward the entity's eyes, by at most the given angles. */
    public void lookAt(Entity entity, float maxYRotIncrease, float maxXRotIncrease) {
        double dx = entity.getX() - this.getX();
        // Eyes are put at 0.85 of each box height here; the game uses the real eye heights, and
        // the box centre for a non-living target.
        double dy = entity.getY() + entity.getBbHeight() * 0.85D - (this.getY() + this.getBbHeight() * 0.85D);
        double dz = entity.getZ() - this.getZ();
        float yaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        float pitch = (float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * (180.0D / Math.PI));
        this.setXRot(turn(this.getXRot(), pitch, maxXRotIncrease));
        this.setYRot(turn(this.getYRot(), yaw, maxYRotIncrease));
    }

    private static float turn(float from, float to, float max) {
        float diff = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, diff));
    }

    // ---- combat ----

    /** Hurts the target with ATTACK_DAMAGE as a mob attack; on a hit, knocks it back by ATTACK_KNOCKBACK. */
    @Override
    public boolean doHurtTarget(Entity target) {
        float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
        boolean hurt = target.hurt(this.damageSources().mobAttack(this), damage);
        if (hurt && target instanceof LivingEntity living) {
            double knockback = this.getAttributeValue(Attributes.ATTACK_KNOCKBACK);
            if (knockback > 0.0D) {
                // Knockback points away from this mob's position here; the game pushes along the
                // direction the mob faces.
                living.knockback(knockback * 0.5D, this.getX() - target.getX(), this.getZ() - target.getZ());
                this.setDeltaMovement(this.getDeltaMovement().multiply(0.6D, 1.0D, 0.6D));
            }
        }
        return hurt;
    }

    @Override
    protected int getBaseExperienceReward() {
        return this.xpReward;
    }

    // ---- spawning and persistence ----

    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData) {
        // Returns the data unchanged; the game also adds a random follow-range bonus and may make
        // the mob left-handed.
        return spawnGroupData;
    }

    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    public boolean requiresCustomPersistence() {
        // Always false here; the game returns whether the mob is a passenger.
        return false;
    }

    /** Despawning is not run here; the answer is kept for callers. */
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    @Nullable
    protected SoundEvent getAmbientSound() {
        return null;
    }

    // ---- equipment ----

    private Map<EquipmentSlot, ItemStack> equipment() {
        if (this.equipment == null) this.equipment = new EnumMap<>(EquipmentSlot.class);
        return this.equipment;
    }

    @Override
    public Iterable<ItemStack> getArmorSlots() {
        return List.of(this.getItemBySlot(EquipmentSlot.FEET), this.getItemBySlot(EquipmentSlot.LEGS),
                this.getItemBySlot(EquipmentSlot.CHEST), this.getItemBySlot(EquipmentSlot.HEAD));
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return this.equipment().getOrDefault(slot, ItemStack.EMPTY);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        this.equipment().put(slot, stack);
        this.detectEquipmentUpdates();
    }

    public void setDropChance(EquipmentSlot slot, float chance) {
        if (this.dropChances == null) this.dropChances = new EnumMap<>(EquipmentSlot.class);
        this.dropChances.put(slot, chance);
    }

    private float getDropChance(EquipmentSlot slot) {
        return this.dropChances == null ? DEFAULT_DROP_CHANCE : this.dropChances.getOrDefault(slot, DEFAULT_DROP_CHANCE);
    }

    /** Equipment drops by its drop chance (above 1: always; otherwise only when recently hit by a player). */
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = this.getItemBySlot(slot);
            float chance = this.getDropChance(slot);
            if (stack.isEmpty() || chance <= 0.0F) continue;
            // Dropped items keep full durability here, items that forbid dropping are not skipped,
            // and the killer's enchantments do not raise the chance, unlike the game.
            if (chance > 1.0F || recentlyHit && this.random.nextFloat() < chance) {
                this.spawnAtLocation(stack);
                this.setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }
}
