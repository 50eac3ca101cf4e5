// Stand-in for Minecraft 1.21.1 (not the game's code): the zombie (also the base of husk and drowned): melee attacker, sometimes a baby, drops rotten flesh.
package net.minecraft.world.entity.monster;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

public class Zombie extends Monster {
    private boolean baby;

    public Zombie(EntityType<? extends Zombie> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.FOLLOW_RANGE, 35.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.23D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D)
                .add(Attributes.ARMOR, 2.0D)
                .add(Attributes.SPAWN_REINFORCEMENTS_CHANCE);
    }

    @Override
    protected void registerGoals() {
        // The game's zombie also walks through villages, breaks turtle eggs and targets villagers,
        // iron golems and turtles; here it only targets players.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, false));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean isBaby() {
        return this.baby;
    }

    /**
     * A plain field here: the game also shrinks a baby and gives it a speed bonus.
     */
    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    /** Whether it would turn into a drowned after long under water (no conversion is run here). */
    protected boolean convertsInWater() {
        return true;
    }

    /** One in twenty spawns as a baby. */
    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
        if (this.random.nextFloat() < 0.05F) this.setBaby(true);
        return data;
    }

    /** The loot tables of zombie, husk and drowned: 0-2 rotten flesh; a drowned killed by a player may drop copper. */
    @Override
    protected void dropFromLootTable(DamageSource damageSource, boolean hitByPlayer) {
        EntityType<?> type = this.getType();
        if (type != EntityType.ZOMBIE && type != EntityType.HUSK && type != EntityType.DROWNED) return;
        // The game's looting bonus and its rare iron, carrot or potato drop for zombie and husk
        // are left out.
        this.dropUpTo(Items.ROTTEN_FLESH, 2);
        if (type == EntityType.DROWNED && hitByPlayer && this.random.nextFloat() < 0.11F) this.spawnAtLocation(new ItemStack(Items.COPPER_INGOT));
    }
}
