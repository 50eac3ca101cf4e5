/*
 * A boss creeper that has no swell or melee goal; its attack is driven from aiStep on the server
 * instead. With a living target it walks closer until it is within 20 blocks, then charges. While
 * charging it stands still, pulls nearby entities in, gives off smoke and flame, and spits primed
 * TNT in bursts that grow with progress. After 600 ticks it sets off a power-160 explosion and
 * removes itself. chargeTicks and tntSpitCooldown carry this state from tick to tick. A charge is
 * dropped if the target dies or moves beyond 26 blocks. Explosion damage heals it, and it
 * regenerates while hurt.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.entity;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class AncientGiantCreeperEntity extends Creeper {
    private static final double START_CHARGE_DISTANCE = 20.0D;
    /**
     * Larger than START_CHARGE_DISTANCE, which leaves a 6-block band where a charge already
     * started keeps going but a new one would not start.
     */
    private static final double CANCEL_CHARGE_DISTANCE = 26.0D;
    private static final double FOLLOW_DISTANCE = 96.0D;

    private static final double VORTEX_RADIUS = 20.0D;

    /**
     * 30 seconds at 20 ticks per second, which is 600 ticks.
     */
    private static final int CHARGE_TIME_TICKS = 20 * 30;
    private static final int TNT_SPIT_INTERVAL_TICKS = 40;

    private static final float FINAL_EXPLOSION_POWER = 160.0F;

    /**
     * 0 means not charging. A value of 1 or more counts the ticks into the current charge.
     */
    private int chargeTicks;
    private int tntSpitCooldown;

    public AncientGiantCreeperEntity(EntityType<? extends Creeper> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 550;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 500.0D)
                .add(Attributes.ATTACK_DAMAGE, 40.0D)
                .add(Attributes.ARMOR, 12.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.31D)
                .add(Attributes.FOLLOW_RANGE, FOLLOW_DISTANCE)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.9D)
                .add(Attributes.ATTACK_KNOCKBACK, 2.0D);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Explosion damage heals it instead of hurting it.
        if (source.is(DamageTypes.EXPLOSION) || source.is(DamageTypes.PLAYER_EXPLOSION)) {
            if (!this.level().isClientSide) {
                // Heals 65% of the blast damage, at least 8: a 20-damage blast heals 13, and a
                // 10-damage one heals 8. Returning false reports that no damage was taken.
                this.heal(Math.max(8.0F, amount * 0.65F));
            }

            return false;
        }

        return super.hurt(source, amount);
    }

    @Override
    protected void registerGoals() {
        // With no swell or attack goals registered, all approach and attack behaviour comes from
        // aiStep.
        this.goalSelector.addGoal(1, new FloatGoal(this));

        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.75D));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 80.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        // false means the target does not need to be in line of sight.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();

        if (!this.level().isClientSide && CaldeVioNeo.markSpawned(this)) {
            // Health is set to the maximum the first time the entity is added to a server level; a
            // creeper loaded again keeps its saved health.
            this.setHealth(this.getMaxHealth());
        }
    }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            MobSpawnType spawnType,
            @Nullable SpawnGroupData spawnGroupData
    ) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);

        this.chargeTicks = 0;
        this.tntSpitCooldown = TNT_SPIT_INTERVAL_TICKS;

        return data;
    }

    @Override
    public void aiStep() {
        super.aiStep();

        // Charging, regeneration and movement run only on the server.
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Regenerates 5 health once per second while below maximum.
        if (this.tickCount % 20 == 0 && this.getHealth() < this.getMaxHealth()) {
            this.heal(5.0F);
        }

        LivingEntity target = this.getTarget();

        if (target == null || !target.isAlive()) {
            stopCharging();
            return;
        }

        this.getLookControl().setLookAt(target, 25.0F, 25.0F);

        double distance = this.distanceTo(target);

        // A charge in progress ignores START_CHARGE_DISTANCE and checks only the wider cancel
        // distance.
        if (chargeTicks > 0) {
            if (distance > CANCEL_CHARGE_DISTANCE) {
                stopCharging();

                serverLevel.playSound(
                        null,
                        this.blockPosition(),
                        SoundEvents.CREEPER_PRIMED,
                        SoundSource.HOSTILE,
                        1.6F,
                        0.45F
                );
                return;
            }

            // Navigation is stopped every tick so the creeper holds still while it charges.
            this.getNavigation().stop();
            tickExplosionCharge(serverLevel, target);
            return;
        }

        if (distance <= START_CHARGE_DISTANCE) {
            startCharging(serverLevel);
        } else {
            moveTowardTarget(target, distance);
        }
    }

    private void moveTowardTarget(LivingEntity target, double distance) {
        if (distance > 15.0D) {
            this.getNavigation().moveTo(target, 1.0D);
        } else {
            this.getNavigation().stop();
        }
    }

    private void startCharging(ServerLevel serverLevel) {
        // Set to 1, not 0, because chargeTicks > 0 is what marks a charge as active on later
        // ticks.
        this.chargeTicks = 1;
        this.tntSpitCooldown = TNT_SPIT_INTERVAL_TICKS;
        this.getNavigation().stop();

        serverLevel.playSound(
                null,
                this.blockPosition(),
                SoundEvents.CREEPER_PRIMED,
                SoundSource.HOSTILE,
                4.0F,
                0.35F
        );
    }

    private void stopCharging() {
        this.chargeTicks = 0;
        this.tntSpitCooldown = TNT_SPIT_INTERVAL_TICKS;
    }

    private void tickExplosionCharge(ServerLevel serverLevel, LivingEntity target) {
        chargeTicks++;

        // The fraction of the charge done, capped at 1. For example, at 300 ticks progress is 0.5.
        double progress = Math.min(1.0D, chargeTicks / (double) CHARGE_TIME_TICKS);

        // Uses tickCount, not chargeTicks, so the pull happens on every fifth tick of the entity's
        // life.
        if (this.tickCount % 5 == 0) {
            pullNearbyEntities(serverLevel, progress);
        }

        spawnChargeParticles(serverLevel, progress);

        tntSpitCooldown--;

        if (tntSpitCooldown <= 0) {
            // The next interval and burst size both come from progress. Below a third it is 40
            // ticks and 2 TNT, below two thirds it is 30 ticks and 4 TNT, and after that it is 20
            // ticks and 8 TNT.
            tntSpitCooldown = getTntSpitInterval(progress);

            int tntCount = getTntSpitCount(progress);

            for (int i = 0; i < tntCount; i++) {
                spitTnt(serverLevel, progress);
            }
        }

        // A rumble plays every 80 ticks of charge and grows louder and higher in pitch as progress
        // rises.
        if (chargeTicks % 80 == 0) {
            serverLevel.playSound(
                    null,
                    this.blockPosition(),
                    SoundEvents.GENERIC_EXPLODE.value(),
                    SoundSource.HOSTILE,
                    1.4F + (float) progress,
                    0.35F + (float) progress * 0.35F
            );
        }

        if (chargeTicks >= CHARGE_TIME_TICKS) {
            // The final explosion discards the entity, so no later tick reaches this code again.
            performFinalExplosion(serverLevel);
        }
    }

    private int getTntSpitInterval(double progress) {
        if (progress < 0.333D) {
            return TNT_SPIT_INTERVAL_TICKS;
        }

        if (progress < 0.666D) {
            return 30;
        }

        return 20;
    }

    private int getTntSpitCount(double progress) {
        if (progress < 0.333D) {
            return 2;
        }

        if (progress < 0.666D) {
            return 4;
        }

        return 8;
    }

    private void pullNearbyEntities(ServerLevel serverLevel, double progress) {
        AABB area = this.getBoundingBox().inflate(VORTEX_RADIUS, 12.0D, VORTEX_RADIUS);

        List<Entity> entities = serverLevel.getEntities(
                this,
                area,
                entity -> entity.isAlive() && !(entity instanceof AncientGiantCreeperEntity)
        );

        for (Entity entity : entities) {
            double distance = entity.distanceTo(this);

            // Skips entities almost on the creeper, where the direction is not usable, and
            // entities in the box corners beyond the 20-block radius.
            if (distance <= 0.1D || distance > VORTEX_RADIUS) {
                continue;
            }

            Vec3 toCreeper = this.position()
                    .add(0.0D, 2.5D, 0.0D)
                    .subtract(entity.position())
                    .normalize();

            // The pull is stronger near the creeper and late in the charge. At 10 blocks with
            // progress 0.5, distanceFactor is 0.5 and strength is (0.035+0.0375)*0.85, about
            // 0.062.
            double distanceFactor = 1.0D - Math.min(1.0D, distance / VORTEX_RADIUS);
            double strength = (0.035D + progress * 0.075D) * (0.35D + distanceFactor);

            // TNT spit by this Creeper is pulled in much more weakly than other entities.
            if (entity instanceof PrimedTnt primedTnt && primedTnt.getOwner() == this) {
                strength *= 0.08D;
            }

            // The upward push is capped at 0.08, so entities are drawn inward without being lifted
            // far.
            entity.push(
                    toCreeper.x * strength,
                    Math.min(0.08D, toCreeper.y * strength * 0.35D),
                    toCreeper.z * strength
            );

            // hurtMarked makes the server send the new velocity to clients, which is needed for
            // players to feel the push.
            entity.hurtMarked = true;
        }
    }

    private void spawnChargeParticles(ServerLevel serverLevel, double progress) {
        // Goes from 6 smoke puffs within 2.5 blocks at the start to 24 puffs within 6.5 blocks at
        // full charge. Each puff comes with a flame 35% to 80% of the time.
        int smokeCount = 6 + (int) (progress * 18.0D);
        double radius = 2.5D + progress * 4.0D;

        for (int i = 0; i < smokeCount; i++) {
            double angle = this.random.nextDouble() * Math.PI * 2.0D;
            double dist = this.random.nextDouble() * radius;

            double x = this.getX() + Math.cos(angle) * dist;
            double y = this.getY() + 1.0D + this.random.nextDouble() * 8.5D;
            double z = this.getZ() + Math.sin(angle) * dist;

            serverLevel.sendParticles(
                    ParticleTypes.LARGE_SMOKE,
                    x,
                    y,
                    z,
                    1,
                    0.08D,
                    0.08D,
                    0.08D,
                    0.02D
            );

            if (this.random.nextFloat() < 0.35F + progress * 0.45F) {
                serverLevel.sendParticles(
                        ParticleTypes.FLAME,
                        x,
                        y,
                        z,
                        1,
                        0.04D,
                        0.04D,
                        0.04D,
                        0.01D
                );
            }
        }
    }

    private void spitTnt(ServerLevel serverLevel, double progress) {
        // The creeper is passed as owner, which is what the weak-pull check in pullNearbyEntities
        // tests for.
        PrimedTnt tnt = new PrimedTnt(
                serverLevel,
                this.getX(),
                this.getY() + 5.0D,
                this.getZ(),
                this
        );

        // The fuse lasts 70 to 104 ticks.
        int fuse = 70 + this.random.nextInt(35);
        tnt.setFuse(fuse);

        double angle = this.random.nextDouble() * Math.PI * 2.0D;
        // Horizontal speed ranges from 0.35 to 0.90 at the start and up to 1.35 at full charge, in
        // a random direction.
        double horizontal = 0.35D + this.random.nextDouble() * (0.55D + progress * 0.45D);
        double upward = 0.35D + this.random.nextDouble() * 0.35D;

        tnt.setDeltaMovement(
                Math.cos(angle) * horizontal,
                upward,
                Math.sin(angle) * horizontal
        );

        serverLevel.addFreshEntity(tnt);

        serverLevel.playSound(
                null,
                this.blockPosition(),
                SoundEvents.TNT_PRIMED,
                SoundSource.HOSTILE,
                1.8F,
                0.55F + this.random.nextFloat() * 0.25F
        );
    }

    private void performFinalExplosion(ServerLevel serverLevel) {
        serverLevel.sendParticles(
                ParticleTypes.EXPLOSION_EMITTER,
                this.getX(),
                this.getY() + 5.0D,
                this.getZ(),
                8,
                3.0D,
                3.0D,
                3.0D,
                0.2D
        );

        serverLevel.playSound(
                null,
                this.blockPosition(),
                SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.HOSTILE,
                8.0F,
                0.35F
        );

        // The creeper is passed as the source, and TNT interaction makes blocks break under the
        // TNT explosion rules.
        serverLevel.explode(
                this,
                this.getX(),
                this.getY() + 2.0D,
                this.getZ(),
                FINAL_EXPLOSION_POWER,
                Level.ExplosionInteraction.TNT
        );

        // discard removes the entity without a death, so dropCustomDeathLoot does not run after
        // the final explosion.
        this.discard();
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);

        this.spawnAtLocation(new ItemStack(CaldeVioNeo.ANCIENT_DUST.get()));
        // Drops 24 to 55 gunpowder. A 35% roll adds 1 to 4 TNT.
        this.spawnAtLocation(new ItemStack(Items.GUNPOWDER, 24 + this.random.nextInt(32)));

        if (this.random.nextFloat() < 0.35F) {
            this.spawnAtLocation(new ItemStack(Items.TNT, 1 + this.random.nextInt(4)));
        }
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // The argument is a squared distance, so the limit is squared too. The creeper despawns
        // only beyond 160 blocks and only when it has no target.
        double despawnDistance = 160.0D * 160.0D;
        return this.getTarget() == null && distanceToClosestPlayer > despawnDistance;
    }
}
