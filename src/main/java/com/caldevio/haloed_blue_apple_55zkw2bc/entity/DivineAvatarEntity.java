/*
 * A flying boss mob that circles a target player, dashes at it and strikes with hits that wreck
 * armour and can take health directly from players in creative mode. aiStep steers by writing
 * velocity each tick, and only hovers idly when there is no target. The inner melee goal and the
 * stun logic share nextAttackTick to pace attacks. Only hits from a player holding an item
 * SacredSwordUtil accepts do any harm, and such a hit starts a stun in which gravity returns and
 * attacks and dashes stop. Death adds item drops, sounds, particles and a push to nearby players.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.entity;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.CreativityPlayerUtil;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.DeityPlayerUtil;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.SacredSwordUtil;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.TrueDeityPlayerUtil;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class DivineAvatarEntity extends Monster implements Enemy {
    /**
     * Length of a stun. Both stun counters are set together and both count down each tick, so
     * after a stun ends the cooldown still has 200 ticks to run before another stun can start.
     */
    private static final int STUN_DURATION_TICKS = 200;
    private static final int STUN_COOLDOWN_TICKS = 400;
    /**
     * Armour pieces whose enchantments include this id at level above zero are left alone by
     * doHurtTarget.
     */
    private static final ResourceLocation ETERNAL_ID = ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "eternal");

    /**
     * Either 1 or -1, the sign of the sideways vector, which sets which way the avatar circles its
     * target.
     */
    private int orbitDirection = 1;
    /**
     * Counts down only on ticks with a target and no dash. A dash starts when it reaches zero
     * while the target is more than 10 blocks away.
     */
    private int dashCooldown = 12;
    /**
     * Ticks of dash left. While positive the speed cap is 2.4 instead of 1.25.
     */
    private int dashTicks = 0;
    private int orbitSwitchCooldown = 30;
    /**
     * Tick count before which the melee goal will not strike. It is set by the stun logic and
     * after each attack.
     */
    private int nextAttackTick = 0;
    private int stunTicks = 0;
    private int stunCooldownTicks = 0;

    public DivineAvatarEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        // Flying control with a 40-degree turn limit; the true flag lets it hover in place.
        this.moveControl = new FlyingMoveControl(this, 40, true);
        this.setNoGravity(true);
        this.xpReward = 50_000;
        // Together with removeWhenFarAway and requiresCustomPersistence this keeps the boss from
        // despawning.
        this.setPersistenceRequired();
    }

    /**
     * FOLLOW_RANGE of 512 matches the 512-block search box in
     * acquirePlayerTargetIncludingCreative. Knockback resistance 1.0 cancels knockback entirely.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 500_000.0)
                .add(Attributes.ATTACK_DAMAGE, 1_000.0)
                .add(Attributes.ARMOR, 15.0)
                .add(Attributes.ARMOR_TOUGHNESS, 8.0)
                .add(Attributes.FLYING_SPEED, 1.2)
                .add(Attributes.MOVEMENT_SPEED, 0.55)
                .add(Attributes.FOLLOW_RANGE, 512.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.ATTACK_KNOCKBACK, 8.0);
    }

    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();
        if (!this.level().isClientSide) {
            // The first time this runs on the server, health is set to maximum; an avatar loaded
            // again keeps its saved health.
            if (CaldeVioNeo.markSpawned(this)) this.setHealth(this.getMaxHealth());
            // The same key is read from players in canAvatarForceDamagePlayer; here it is written
            // to the avatar's own data on every server-side add.
            this.getPersistentData().putBoolean("haloed_blue_apple_55zkw2bc:creative_stage", true);
        }
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Used by the goals when there is no target. Once a target is set, aiStep writes the
        // velocity itself each tick.
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.setCanOpenDoors(false);
        navigation.setCanFloat(true);
        navigation.setCanPassDoors(true);
        return navigation;
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // followingTargetEvenIfNotSeen is false. The goal's attack check is replaced by the
        // subclass below.
        this.goalSelector.addGoal(1, new AvatarMeleeAttackGoal(this, 1.2D, false));
        this.goalSelector.addGoal(2, new WaterAvoidingRandomFlyingGoal(this, 0.8D));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 256.0F));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // mustSee is true here. The periodic search in aiStep also finds players out of sight.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        this.clearFire();

        // Counts down before the stun check, so the cooldown runs during a stun as well.
        if (this.stunCooldownTicks > 0) {
            this.stunCooldownTicks--;
        }

        // While stunned, targeting, healing and steering are skipped for the whole tick.
        if (this.stunTicks > 0) {
            this.tickStun();
            return;
        }

        // Turns gravity back off if anything turned it on, such as a stun.
        if (!this.isNoGravity()) {
            this.setNoGravity(true);
        }

        if (this.level() instanceof ServerLevel serverLevel) {
            // Every 10 ticks, so two searches per second at 20 ticks a second.
            if (this.tickCount % 10 == 0) {
                this.acquirePlayerTargetIncludingCreative(serverLevel);
            }

            // 50 health every 10 ticks is 100 per second. From near zero, refilling 500,000 would
            // take about 5,000 seconds.
            if (this.tickCount % 10 == 0 && this.getHealth() < this.getMaxHealth()) {
                this.heal(50.0F);
            }
        }

        LivingEntity target = this.getTarget();
        if (target != null && target.isAlive()) {
            // Aims at the middle of the target's height, not its feet.
            Vec3 targetCenter = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D);
            Vec3 toTarget = targetCenter.subtract(this.position());
            double dist = toTarget.length();
            if (dist > 0.001D) {
                Vec3 dir = toTarget.normalize();
                // (-z, 0, x) is dir turned 90 degrees about the vertical axis. It is zero only
                // when dir points straight up or down, and then the x axis is used instead.
                Vec3 side = new Vec3(-dir.z, 0.0D, dir.x);
                if (side.lengthSqr() < 0.0001D) {
                    side = new Vec3(1.0D, 0.0D, 0.0D);
                }
                side = side.normalize().scale(this.orbitDirection);

                // nextInt(32) is 0 to 31, so the circling direction flips every 24 to 55 ticks.
                if (--this.orbitSwitchCooldown <= 0) {
                    this.orbitDirection *= -1;
                    this.orbitSwitchCooldown = 24 + this.random.nextInt(32);
                }

                // Radius swings between 14 and 22 blocks, with a period of about 2π/0.08 ≈ 79
                // ticks.
                double desiredRadius = 18.0D + Math.sin(this.tickCount * 0.08D) * 4.0D;
                // Positive when too far away. At dist 30 and radius 18 the error is 12, and the
                // radial push is 12 × 0.08 = 0.96 toward the target. At dist 50 it is 2.56, which
                // is clamped to 1.25.
                double radialError = dist - desiredRadius;

                Vec3 motion;
                if (this.dashTicks > 0) {
                    this.dashTicks--;
                    // A dash aims 8 blocks above the target's feet. It closes 18% of the height
                    // gap per tick, clamped to ±1.4.
                    double desiredY = target.getY() + 8.0D;
                    double yDelta = (desiredY - this.getY()) * 0.18D;
                    // Keeps 55% of the old velocity and adds a strong 1.25 pull along dir plus a
                    // small sideways drift.
                    motion = this.getDeltaMovement().scale(0.55D)
                            .add(dir.scale(1.25D))
                            .add(side.scale(0.12D))
                            .add(0.0D, Math.max(-1.4D, Math.min(1.4D, yDelta)), 0.0D);
                } else {
                    if (--this.dashCooldown <= 0 && dist > 10.0D) {
                        // A dash lasts 8 to 13 ticks, and the next countdown is 14 to 31 ticks.
                        // The tick a dash starts still uses the orbit formula below.
                        this.dashTicks = 8 + this.random.nextInt(6);
                        this.dashCooldown = 14 + this.random.nextInt(18);
                    }

                    // Hover height swings between 6 and 18 blocks above the target's feet.
                    double desiredY = target.getY() + 12.0D + Math.sin(this.tickCount * 0.22D) * 6.0D;
                    double yDelta = (desiredY - this.getY()) * 0.12D;
                    Vec3 tangential = side.scale(0.75D);
                    Vec3 radial = dir.scale(Math.max(-1.25D, Math.min(1.25D, radialError * 0.08D)));
                    // Keeps 66% of the old velocity so changes of heading blend over a few ticks.
                    motion = this.getDeltaMovement().scale(0.66D)
                            .add(tangential)
                            .add(radial)
                            .add(0.0D, Math.max(-0.9D, Math.min(0.9D, yDelta)), 0.0D);
                }

                // dashTicks is read after this tick's change. The last dash tick, where it has
                // reached 0, gets the slow cap. The tick a dash starts already gets the fast cap.
                double maxSpeed = this.dashTicks > 0 ? 2.4D : 1.25D;
                if (motion.lengthSqr() > maxSpeed * maxSpeed) {
                    motion = motion.normalize().scale(maxSpeed);
                }

                this.setDeltaMovement(motion);
                // Marks the velocity as changed so it is sent to clients.
                this.hasImpulse = true;
                this.getLookControl().setLookAt(target, 360.0F, 360.0F);
                this.lookAt(target, 360.0F, 360.0F);
                // Heading follows the motion, not the target. atan2(z, x) in degrees minus 90
                // gives Minecraft's yaw, which replaces the yaw set by lookAt and keeps its pitch.
                float yaw = (float)(Math.atan2(motion.z, motion.x) * (180.0D / Math.PI)) - 90.0F;
                this.setYRot(yaw);
                this.yBodyRot = yaw;
                this.yHeadRot = yaw;
            }
        } else if (!this.onGround()) {
            // With no target and in the air, velocity loses 8% a tick and gains a ±0.08 vertical
            // bob.
            double yDrift = Math.sin(this.tickCount * 0.16D) * 0.08D;
            this.setDeltaMovement(this.getDeltaMovement().scale(0.92D).add(0.0D, yDrift, 0.0D));
        }
    }

    /**
     * A current target that is a living, non-spectator player is kept. Otherwise the nearest such
     * ServerPlayer in a box reaching 512 blocks past the avatar is chosen, whatever its game mode
     * or line of sight. A non-player target is swapped for a player when one is found. Distances
     * are compared squared, which gives the same order.
     */
    private void acquirePlayerTargetIncludingCreative(ServerLevel level) {
        LivingEntity current = this.getTarget();
        if (current instanceof Player currentPlayer && currentPlayer.isAlive() && !currentPlayer.isSpectator()) {
            return;
        }

        ServerPlayer closest = null;
        double closestDistance = Double.MAX_VALUE;
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, this.getBoundingBox().inflate(512.0D))) {
            if (!player.isAlive() || player.isSpectator()) {
                continue;
            }

            double distance = this.distanceToSqr(player);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = player;
            }
        }

        if (closest != null) {
            this.setTarget(closest);
        }
    }

    private void tickStun() {
        this.stunTicks--;
        this.dashTicks = 0;
        this.dashCooldown = 20;
        // Pushes the next attack at least 20 ticks ahead. With 150 stun ticks left it lands 150
        // ticks ahead.
        this.nextAttackTick = this.tickCount + Math.max(this.stunTicks, 20);
        this.getNavigation().stop();
        // Gravity is turned on so the stunned avatar drops.
        this.setNoGravity(false);

        Vec3 movement = this.getDeltaMovement();
        if (this.onGround()) {
            // On the ground, sideways motion stops and only vertical motion is kept.
            this.setDeltaMovement(0.0D, movement.y, 0.0D);
        } else {
            // In the air, sideways motion is cut to 35% each tick and the fall speed is held to at
            // most 2.2 per tick.
            this.setDeltaMovement(movement.x * 0.35D, Math.max(movement.y, -2.2D), movement.z * 0.35D);
        }
        this.hasImpulse = true;

        // On the last stun tick the avatar floats again with a small upward push, and both dashing
        // and attacking wait 25 ticks.
        if (this.stunTicks <= 0) {
            this.setNoGravity(true);
            this.setDeltaMovement(0.0D, 0.35D, 0.0D);
            this.dashCooldown = 25;
            this.nextAttackTick = this.tickCount + 25;
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Damage from any other source is refused and returns false. The refusal sound plays only
        // on ticks that are multiples of 10, so rapid hits do not spam it.
        if (!this.isSacredSwordDamage(source)) {
            if (!this.level().isClientSide && this.tickCount % 10 == 0) {
                this.playSound(SoundEvents.BEACON_POWER_SELECT, 1.0F, 0.45F);
            }
            return false;
        }

        // Clears the immunity window so sword hits in quick succession still land.
        this.invulnerableTime = 0;
        boolean hurt = super.hurt(source, amount);
        // A stun starts only on the server, after damage went through, with no stun in progress
        // and the cooldown clear.
        if (hurt && !this.level().isClientSide && this.stunTicks <= 0 && this.stunCooldownTicks <= 0) {
            this.startStun();
        }
        return hurt;
    }

    private boolean isSacredSwordDamage(DamageSource source) {
        // getEntity is the party responsible for the damage. The check is on the player's current
        // main-hand item, not on whatever dealt the hit.
        Entity attacker = source.getEntity();
        if (attacker instanceof Player player) {
            return SacredSwordUtil.isSacredSword(player.getMainHandItem());
        }
        return false;
    }

    private void startStun() {
        // Repeats the check in hurt so a direct call cannot stack or restart a stun.
        if (this.stunTicks > 0 || this.stunCooldownTicks > 0) {
            return;
        }

        this.stunTicks = STUN_DURATION_TICKS;
        this.stunCooldownTicks = STUN_COOLDOWN_TICKS;
        this.dashTicks = 0;
        this.getNavigation().stop();
        this.setNoGravity(false);
        // Downward push so the avatar falls at once rather than drifting.
        this.setDeltaMovement(0.0D, -1.15D, 0.0D);
        this.hasImpulse = true;

        if (this.level() instanceof ServerLevel serverLevel) {
            this.spawnStunShockwave(serverLevel);
            this.shakeNearbyPlayers(serverLevel);
        }
    }

    private void spawnStunShockwave(ServerLevel level) {
        double x = this.getX();
        double y = this.getY() + this.getBbHeight() * 0.45D;
        double z = this.getZ();
        double radius = 7.5D;

        level.playSound(null, this.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 5.0F, 0.55F);
        level.playSound(null, this.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 4.0F, 0.65F);
        this.playSound(SoundEvents.BEACON_DEACTIVATE, 3.0F, 0.35F);

        // sendParticles takes count, spread on each axis and speed. The spreads scale with the 7.5
        // radius.
        level.sendParticles(ParticleTypes.FLASH, x, y, z, 8, 1.4D, 1.2D, 1.4D, 0.0D);
        level.sendParticles(ParticleTypes.SONIC_BOOM, x, y, z, 2, 0.0D, 0.0D, 0.0D, 0.0D);
        level.sendParticles(ParticleTypes.EXPLOSION, x, y, z, 10, 2.0D, 1.2D, 2.0D, 0.02D);
        level.sendParticles(ParticleTypes.POOF, x, y, z, 220, radius * 0.45D, 1.8D, radius * 0.45D, 0.18D);
        level.sendParticles(ParticleTypes.CLOUD, x, this.getY() + 0.3D, z, 180, radius * 0.6D, 0.35D, radius * 0.6D, 0.10D);
        level.sendParticles(ParticleTypes.END_ROD, x, y, z, 180, radius * 0.4D, 2.2D, radius * 0.4D, 0.25D);
        level.sendParticles(ParticleTypes.ENCHANT, x, y, z, 260, radius * 0.55D, 2.6D, radius * 0.55D, 0.55D);
    }

    private void shakeNearbyPlayers(ServerLevel level) {
        this.shakeNearbyPlayers(level, 42.0D, 1.35D);
    }

    /**
     * Strength drops with distance. With radius 42 the divisor is max(8, 35.7) = 35.7, so a player
     * 20 blocks away gets 1.35 − 0.56 = 0.79. At 42 blocks it is 0.17, and the floor is 0.12. The
     * box is a square inflated from the bounding box, so its corners reach past the radius.
     */
    private void shakeNearbyPlayers(ServerLevel level, double radius, double baseStrength) {
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, this.getBoundingBox().inflate(radius))) {
            // Distance is clamped to at least 1.
            double distance = Math.max(1.0D, player.distanceTo(this));
            double strength = Math.max(0.12D, baseStrength - distance / Math.max(8.0D, radius * 0.85D));
            Vec3 away = player.position().subtract(this.position());
            // A player on the avatar's position has no direction, so a random horizontal one is
            // used.
            if (away.lengthSqr() < 0.001D) {
                away = new Vec3(this.random.nextDouble() - 0.5D, 0.0D, this.random.nextDouble() - 0.5D);
            }
            away = away.normalize();

            double jitterX = (this.random.nextDouble() - 0.5D) * 0.25D * strength;
            double jitterZ = (this.random.nextDouble() - 0.5D) * 0.25D * strength;
            player.setDeltaMovement(player.getDeltaMovement().add(
                    away.x * 0.22D * strength + jitterX,
                    0.10D * strength,
                    away.z * 0.22D * strength + jitterZ
            ));
            // Marks the player's velocity as changed so the push is sent to that player's client.
            player.hurtMarked = true;
        }
    }

    @Override
    public boolean doHurtTarget(Entity entity) {
        // A stunned avatar deals no melee damage.
        if (this.stunTicks > 0) {
            return false;
        }

        if (entity instanceof LivingEntity target) {
            // A true-deity target is immune unless the avatar itself counts as one.
            if (TrueDeityPlayerUtil.isTrueDeity(target) && !TrueDeityPlayerUtil.isTrueDeity(this)) {
                return false;
            }

            target.invulnerableTime = 0;
            // Written before the hurt call so it is present while target.hurt runs. This method
            // never clears it.
            target.getPersistentData().putBoolean("haloed_blue_apple_55zkw2bc:piercing_bypass", true);

            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (!slot.isArmor()) {
                    continue;
                }

                ItemStack armor = target.getItemBySlot(slot);
                if (armor.isEmpty() || getTagEnchantmentLevel(armor, ETERNAL_ID) > 0) {
                    continue;
                }

                // Durability is set to one point left, then one point of wear is applied, which
                // normally breaks the piece. Empty pieces and those with the id above are skipped.
                if (armor.isDamageableItem()) {
                    armor.setDamageValue(Math.max(0, armor.getMaxDamage() - 1));
                    armor.hurtAndBreak(1, target, slot);
                }
            }

            // Adds the target's armour value on top of the 1,000 attack damage. With armour 20 the
            // hit is 1,020.
            float rawDamage = (float)this.getAttributeValue(Attributes.ATTACK_DAMAGE) + target.getArmorValue();
            boolean hurt = target.hurt(this.damageSources().mobAttack(this), rawDamage);

            // The fallback runs when the normal hit was refused, for example by creative-mode
            // invulnerability. It applies only to players in creative mode or with the
            // creative_stage flag, and never to true deities.
            if (!hurt && target instanceof Player player && canAvatarForceDamagePlayer(player)) {
                player.invulnerableTime = 0;
                float finalDamage = applyAbsoluteTrueProtection(player, rawDamage);
                float remainingHealth = player.getHealth() - finalDamage;
                // Health is written directly and die is called by hand when it reaches zero, going
                // around the refused hurt path.
                if (remainingHealth <= 0.0F) {
                    player.setHealth(0.0F);
                    player.die(this.damageSources().mobAttack(this));
                } else {
                    player.setHealth(remainingHealth);
                }
                hurt = true;
            }

            if (hurt) {
                // A landed hit adds 2.5 upward velocity to the target.
                target.setDeltaMovement(target.getDeltaMovement().add(0.0D, 2.5D, 0.0D));
                this.playSound(SoundEvents.BEACON_ACTIVATE, 2.0F, 0.70F + this.random.nextFloat() * 0.20F);
            }

            return hurt;
        }

        return super.doHurtTarget(entity);
    }

    private static boolean canAvatarForceDamagePlayer(Player player) {
        if (TrueDeityPlayerUtil.isTrueDeity(player)) {
            return false;
        }
        // Returns true for players in creative mode or players carrying the creative_stage flag.
        return player.isCreative()
                || player.getPersistentData().getBoolean("haloed_blue_apple_55zkw2bc:creative_stage");
    }

    /**
     * True deities take nothing. Players who are not deities take the full amount. Deities use one
     * of two protection values, clamped to 0–0.95, so at least 5% always passes. For example,
     * 1,000 damage with protection 0.8 leaves 200.
     */
    private static float applyAbsoluteTrueProtection(Player player, float damage) {
        if (TrueDeityPlayerUtil.isTrueDeity(player)) {
            return 0.0F;
        }
        if (!DeityPlayerUtil.isDeity(player)) {
            return damage;
        }

        float protection = CreativityPlayerUtil.isCreativeStage(player) ? CreativityPlayerUtil.CREATIVE_TRUE_PROTECTION : DeityPlayerUtil.TRUE_PROTECTION;
        protection = Math.max(0.0F, Math.min(0.95F, protection));
        return damage * (1.0F - protection);
    }

    /**
     * Linear scan matching each enchantment's registry key location to the id. Holders with no key
     * are skipped. Returns the level of the match, or 0 when the stack is empty or has none.
     */
    private static int getTagEnchantmentLevel(ItemStack stack, ResourceLocation enchantmentId) {
        if (stack.isEmpty()) {
            return 0;
        }

        ItemEnchantments enchantments = stack.getTagEnchantments();
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            Optional<ResourceKey<Enchantment>> keyOpt = holder.unwrapKey();
            if (keyOpt.isPresent() && keyOpt.get().location().equals(enchantmentId)) {
                return entry.getIntValue();
            }
        }
        return 0;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);
        this.spawnDeathSpectacle(level);
        this.spawnAtLocation(new ItemStack(CaldeVioNeo.CREATIVE_HALOED_BLUE_APPLE.get()));
        if (this.random.nextFloat() < 0.01F) {
            this.spawnAtLocation(new ItemStack(CaldeVioNeo.TRUE_FORM_HALOED_BLUE_APPLE.get()));
        }
    }

    private void spawnDeathSpectacle(ServerLevel level) {
        double x = this.getX();
        double y = this.getY() + this.getBbHeight() * 0.5D;
        double z = this.getZ();

        level.playSound(null, this.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 8.0F, 0.35F);
        level.playSound(null, this.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 7.0F, 0.45F);
        level.playSound(null, this.blockPosition(), SoundEvents.BEACON_DEACTIVATE, SoundSource.HOSTILE, 6.0F, 0.25F);
        level.playSound(null, this.blockPosition(), SoundEvents.END_PORTAL_SPAWN, SoundSource.HOSTILE, 5.0F, 0.75F);

        level.sendParticles(ParticleTypes.FLASH, x, y, z, 14, 2.8D, 2.4D, 2.8D, 0.0D);
        level.sendParticles(ParticleTypes.SONIC_BOOM, x, y, z, 5, 0.0D, 0.0D, 0.0D, 0.0D);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y, z, 2, 0.0D, 0.0D, 0.0D, 0.0D);
        level.sendParticles(ParticleTypes.EXPLOSION, x, y, z, 36, 5.0D, 4.0D, 5.0D, 0.08D);
        level.sendParticles(ParticleTypes.END_ROD, x, y, z, 520, 8.0D, 6.0D, 8.0D, 0.42D);
        level.sendParticles(ParticleTypes.ENCHANT, x, y, z, 760, 10.0D, 7.0D, 10.0D, 0.75D);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, x, y, z, 420, 7.0D, 5.0D, 7.0D, 0.55D);
        level.sendParticles(ParticleTypes.CLOUD, x, this.getY() + 0.6D, z, 360, 11.0D, 0.8D, 11.0D, 0.20D);

        // A wider and stronger push than the stun's 42 and 1.35.
        this.shakeNearbyPlayers(level, 72.0D, 2.25D);
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean requiresCustomPersistence() {
        return true;
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.BEACON_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.BEACON_DEACTIVATE;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.BEACON_ACTIVATE;
    }

    /**
     * Melee goal that adds the stun and nextAttackTick gates and a reach of its own on top of the
     * vanilla attack cooldown.
     */
    private static class AvatarMeleeAttackGoal extends MeleeAttackGoal {
        public AvatarMeleeAttackGoal(Monster mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
            super(mob, speedModifier, followingTargetEvenIfNotSeen);
        }

        @Override
        protected void checkAndPerformAttack(LivingEntity target) {
            // This goal is only useful on this entity. On any other mob it does nothing.
            if (!(this.mob instanceof DivineAvatarEntity avatar)) {
                return;
            }

            if (avatar.stunTicks > 0 || this.mob.tickCount < avatar.nextAttackTick) {
                return;
            }

            if (this.mob.distanceToSqr(target.getX(), target.getY(), target.getZ()) <= this.getCustomAttackReachSqr(target)) {
                this.resetAttackCooldown();
                this.mob.swing(this.mob.getUsedItemHand());
                this.mob.doHurtTarget(target);
                // Next strike 35 to 70 ticks later, since nextInt(36) is 0 to 35.
                avatar.nextAttackTick = this.mob.tickCount + 35 + this.mob.getRandom().nextInt(36);
            }
        }

        private double getCustomAttackReachSqr(LivingEntity target) {
            double width = this.mob.getBbWidth();
            // Squared reach is (4.5 × own width)² plus 8 × the target's width. With own width 1.0
            // and a 0.6-wide player that is 20.25 + 4.8 = 25.05, about 5 blocks, measured to the
            // target's feet.
            return width * 4.5D * (width * 4.5D) + target.getBbWidth() * 8.0D;
        }
    }

    /**
     * Places no condition on light, block, position or spawn reason.
     */
    public static boolean canSpawn(EntityType<DivineAvatarEntity> entityType, LevelReader level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        return true;
    }
}
