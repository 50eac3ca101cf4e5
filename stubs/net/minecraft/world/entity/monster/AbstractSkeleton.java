// Stand-in for Minecraft 1.21.1 (not the game's code): base of the skeletons: shoots arrows from a bow, drops bones (and arrows or coal).
package net.minecraft.world.entity.monster;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractSkeleton extends Monster implements RangedAttackMob {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    @Override
    protected void registerGoals() {
        // Always this bow goal at 20 ticks; the game uses melee when no bow is held and 40 ticks
        // below hard difficulty.
        this.goalSelector.addGoal(4, new RangedBowAttackGoal<>(this, 1.0D, 20, 15.0F));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Spawns holding a bow. */
    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
        // Wither skeletons get a bow too; in the game they spawn with a stone sword.
        this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        return data;
    }

    /** Shoots one arrow at the target's lower third, aimed a little high for the drop. */
    @Override
    public void performRangedAttack(LivingEntity target, float velocity) {
        Arrow arrow = new Arrow(this.level(), this, new ItemStack(Items.ARROW), this.getMainHandItem());
        double dx = target.getX() - this.getX();
        double dy = target.getY(0.3333D) - arrow.getY();
        double dz = target.getZ() - this.getZ();
        // Spread is fixed at 6; the game uses 14 minus 4 per difficulty level, 10 on easy to 2 on
        // hard.
        arrow.shoot(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2D, dz, 1.6F, 6.0F);
        this.level().addFreshEntity(arrow);
    }

    /** Skeleton and stray: 0-2 bones and 0-2 arrows; wither skeleton: 0-2 bones and sometimes a coal. */
    @Override
    protected void dropFromLootTable(DamageSource damageSource, boolean hitByPlayer) {
        EntityType<?> type = this.getType();
        if (type == EntityType.SKELETON || type == EntityType.STRAY) {
            this.dropUpTo(Items.BONE, 2);
            this.dropUpTo(Items.ARROW, 2);
        } else if (type == EntityType.WITHER_SKELETON) {
            if (this.random.nextInt(3) == 0) this.spawnAtLocation(new ItemStack(Items.COAL));
            this.dropUpTo(Items.BONE, 2);
        }
    }
}
