// Stand-in for Minecraft 1.21.1 (not the game's code): the enderman: melee attacker that teleports away from projectiles; drops ender pearls.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class EnderMan extends Monster {
    public EnderMan(EntityType<? extends EnderMan> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 40.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.ATTACK_DAMAGE, 7.0D)
                .add(Attributes.FOLLOW_RANGE, 64.0D);
    }

    /**
     * Unlike the game's enderman, no goal here targets a player who stares at it or targets
     * endermites, and no goal picks up or places blocks.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, false));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    /** Projectiles never hurt it: it teleports away instead. Other damage not from a living attacker makes it teleport mostly. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // The game also treats a splash water potion as a projectile hit and can hurt the enderman
        // with it; this stub only teleports and never deals damage for it.
        if (source.is(DamageTypeTags.IS_PROJECTILE)) {
            for (int i = 0; i < 64; i++) {
                if (this.teleport()) break;
            }
            return false;
        }
        boolean hurt = super.hurt(source, amount);
        if (hurt && !this.level().isClientSide && !(source.getEntity() instanceof LivingEntity) && this.random.nextInt(10) != 0) this.teleport();
        return hurt;
    }

    /** Tries one random spot up to 32 blocks away in each direction. */
    protected boolean teleport() {
        if (this.level().isClientSide || !this.isAlive()) return false;
        double x = this.getX() + (this.random.nextDouble() - 0.5D) * 64.0D;
        double y = this.getY() + (this.random.nextInt(64) - 32);
        double z = this.getZ() + (this.random.nextDouble() - 0.5D) * 64.0D;
        return this.teleport(x, y, z);
    }

    /** Drops down to solid ground below the spot; needs room for its height above it. */
    private boolean teleport(double x, double y, double z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, y, z);
        while (pos.getY() > this.level().getMinBuildHeight() && !this.level().getBlockState(pos).blocksMotion()) pos.move(0, -1, 0);
        BlockState ground = this.level().getBlockState(pos);
        if (!ground.blocksMotion() || !ground.getFluidState().isEmpty()) return false;
        // The game tests the spot against the enderman's collision box and fires a teleport event
        // that can cancel the move; this stub only needs air in the blocks above the ground.
        for (int dy = 1; dy <= Math.ceil(this.getBbHeight()); dy++) {
            if (!this.level().getBlockState(pos.above(dy)).isAir()) return false;
        }
        this.teleportTo(x, pos.getY() + 1, z);
        return true;
    }

    @Override
    protected void dropFromLootTable(DamageSource damageSource, boolean hitByPlayer) {
        // Unlike the game, looting adds no pearls here and a carried block is never dropped.
        if (this.getType() == EntityType.ENDERMAN) this.dropUpTo(Items.ENDER_PEARL, 1);
    }
}
