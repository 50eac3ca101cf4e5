// Stand-in for Minecraft 1.21.1 (not the game's code): the creeper: swells near its target and explodes; drops gunpowder.
package net.minecraft.world.entity.monster;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SwellGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private static final int MAX_SWELL = 30;
    private static final float EXPLOSION_RADIUS = 3.0F;
    private int swell;
    private int swellDir = -1;

    public Creeper(EntityType<? extends Creeper> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(2, new SwellGoal(this));
        // The game also has creepers flee cats and ocelots at priority 3; that goal is left out.
        this.goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.0D, false));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.targetSelector.addGoal(2, new HurtByTargetGoal(this));
    }

    /** Swells by the swell direction each tick; at full swell it explodes. */
    @Override
    public void tick() {
        if (this.isAlive() && !this.level().isClientSide) {
            this.swell = Math.max(0, this.swell + this.swellDir);
            if (this.swell >= MAX_SWELL) {
                this.swell = MAX_SWELL;
                this.explodeCreeper();
            }
        }
        super.tick();
    }

    public int getSwellDir() {
        return this.swellDir;
    }

    public void setSwellDir(int swellDir) {
        this.swellDir = swellDir;
    }

    private void explodeCreeper() {
        // Always radius 3; the game doubles it for a charged creeper and leaves a cloud of the
        // creeper's potion effects.
        this.level().explode(this, this.getX(), this.getY(), this.getZ(), EXPLOSION_RADIUS, Level.ExplosionInteraction.MOB);
        this.discard();
    }

    /** Creepers do not hit: they explode. */
    @Override
    public boolean doHurtTarget(Entity target) {
        return true;
    }

    @Override
    protected void dropFromLootTable(DamageSource damageSource, boolean hitByPlayer) {
        // No music disc when a skeleton's arrow kills it, unlike the game.
        if (this.getType() == EntityType.CREEPER) this.dropUpTo(Items.GUNPOWDER, 2);
    }
}
