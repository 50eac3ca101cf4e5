/*
 * A giant ranged boss built on the vanilla skeleton. All of its combat runs on the server from
 * aiStep, which heals it, lowers its cooldown counters and then, on every tenth tick, picks one
 * action against its current target. Without line of sight it paths toward the target and breaks
 * blocks in the way. With sight it backs off to about 34 blocks, blasts anything within 6 blocks,
 * and otherwise starts or continues an arrow burst. The burst and melee counters are plain fields
 * shared by aiStep and the private helpers, which only take effect when called from that loop.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.entity;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class AncientGiantSkeletonEntity extends Skeleton {
    private static final double PREFERRED_DISTANCE = 34.0D;
    /**
     * Works out to 34 + 58 = 92 blocks, just under the 96-block follow range set in
     * createAttributes.
     */
    private static final double ARROW_RANGE = PREFERRED_DISTANCE + 58.0D;
    private static final double PANIC_DISTANCE = 9.0D;
    private static final double MELEE_BLAST_DISTANCE = 6.0D;

    private static final int BURST_DURATION_TICKS = 70;
    private static final int BURST_COOLDOWN_TICKS = 32;
    private static final int MELEE_BLAST_COOLDOWN_TICKS = 45;

    /**
     * Ticks left in the current arrow burst. It is lowered only inside tickArrowTsunami, so a
     * burst pauses rather than ends while sight is lost, and losing the target resets it to 0.
     */
    private int burstTicks;
    /**
     * aiStep lowers this by one every server tick, even without a target, so no burst can begin in
     * the first 30 ticks.
     */
    private int burstCooldown = 30;
    private int meleeBlastCooldown;
    /**
     * Only approachAndBreakObstacle changes this, by 10 per call, so it runs down only while the
     * target is out of sight.
     */
    private int obstacleBreakCooldown;

    public AncientGiantSkeletonEntity(EntityType<? extends Skeleton> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 550;
        this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        this.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
        // Priority 0 player targeting with mustSee false keeps players chosen even when unseen,
        // which is what lets the no-line-of-sight branch in aiStep run.
        this.targetSelector.addGoal(0, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 500.0D)
                .add(Attributes.ATTACK_DAMAGE, 40.0D)
                .add(Attributes.ARMOR, 12.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D)
                .add(Attributes.FOLLOW_RANGE, 96.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.75D);
    }

    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();
        // Full health on the first join only; a giant loaded again keeps its saved health.
        if (!this.level().isClientSide && CaldeVioNeo.markSpawned(this)) this.setHealth(this.getMaxHealth());
    }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
        // The vanilla spawn setup may change equipment slots, so the bow and helmet are set
        // afterwards at drop chance 0; dropCustomDeathLoot rolls its own chances for these items
        // instead.
        this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        this.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
        this.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        this.setDropChance(EquipmentSlot.HEAD, 0.0F);
        return data;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!(this.level() instanceof ServerLevel serverLevel)) return;

        // 5 health per 20 ticks: climbing from 250 back to 500 takes 50 heals, or 1000 ticks.
        if (this.tickCount % 20 == 0 && this.getHealth() < this.getMaxHealth()) this.heal(5.0F);
        if (this.meleeBlastCooldown > 0) this.meleeBlastCooldown--;
        if (this.burstCooldown > 0) this.burstCooldown--;

        LivingEntity target = this.getTarget();
        // Cooldowns keep counting while there is no target, so a new target may be met with a
        // burst right away.
        if (target == null || !target.isAlive()) {
            this.burstTicks = 0;
            return;
        }

        this.getLookControl().setLookAt(target, 30.0F, 30.0F);
        // Looking and a running arrow burst go on every tick; every other decision below runs only
        // on ticks divisible by 10.
        if (this.tickCount % 10 != 0) {
            // Here a running burst only continues while the target is seen and within 92 blocks; a
            // new burst can't start here because that needs burstTicks at 0.
            if (this.burstTicks > 0 && this.hasLineOfSight(target) && this.distanceTo(target) <= ARROW_RANGE) {
                tickArrowTsunami(serverLevel, target);
            }
            return;
        }

        // Checking sight first means a hidden target draws the skeleton closer instead of pushing
        // it away.
        if (!this.hasLineOfSight(target)) {
            approachAndBreakObstacle(serverLevel, target);
            return;
        }

        // Retreat is ordered before the melee check, so one tick can both start a flee path and
        // blast a target within 6 blocks.
        keepDistanceFromTarget(target);

        double distance = this.distanceTo(target);
        // meleeBlastCooldown drops by one every tick, so a blast can repeat after 45 ticks;
        // returning skips arrows for this tick only.
        if (distance <= MELEE_BLAST_DISTANCE && this.meleeBlastCooldown <= 0) {
            this.meleeBlastCooldown = MELEE_BLAST_COOLDOWN_TICKS;
            performMeleeBlast(serverLevel, target);
            return;
        }

        // On a decision tick this either advances a running burst or, once burstCooldown has
        // reached 0, starts a new one.
        if (distance <= ARROW_RANGE) tickArrowTsunami(serverLevel, target);
    }

    private void approachAndBreakObstacle(ServerLevel serverLevel, LivingEntity target) {
        this.getNavigation().moveTo(target, 1.0D);
        this.getLookControl().setLookAt(target, 30.0F, 30.0F);
        // The mobGriefing game rule keeps blocks from being broken; the skeleton still paths on.
        if (!serverLevel.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) return;
        if (this.obstacleBreakCooldown > 0) {
            // Because this runs once every 10 ticks, a value of 40 skips four calls, so blocks
            // break at most once per 50 ticks of lost sight.
            this.obstacleBreakCooldown = Math.max(0, this.obstacleBreakCooldown - 10);
            return;
        }
        this.obstacleBreakCooldown = 40;
        // Break a 3x6x3 block column two blocks ahead in the direction of the target
        double dx = target.getX() - this.getX();
        double dz = target.getZ() - this.getZ();
        // The floor avoids division by zero when the target is straight above or below; then sx
        // and sz are 0 and the column sits over the skeleton itself.
        double len = Math.max(0.001D, Math.sqrt(dx * dx + dz * dz));
        // Rounding the unit vector picks one of eight directions: dx 3, dz 4 gives 0.6 and 0.8,
        // both rounding to 1, so the column is 2 blocks off diagonally; dx 10, dz 1 gives 1 and 0,
        // straight along x.
        int sx = (int) Math.round(dx / len);
        int sz = (int) Math.round(dz / len);
        BlockPos center = this.blockPosition().offset(sx * 2, 1, sz * 2);
        boolean brokeAny = false;
        // Clears up to 3 by 3 by 6 = 54 blocks, from 1 to 6 above the skeleton's feet. Blocks with
        // negative destroy speed, such as bedrock, are kept, and broken blocks drop as items.
        for (int x = -1; x <= 1; x++) {
            for (int y = 0; y <= 5; y++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    if (!serverLevel.getBlockState(pos).isAir() && serverLevel.getBlockState(pos).getDestroySpeed(serverLevel, pos) >= 0.0F) {
                        serverLevel.destroyBlock(pos, true, this);
                        brokeAny = true;
                    }
                }
            }
        }
        if (brokeAny) serverLevel.playSound(null, this.blockPosition(), SoundEvents.SKELETON_HURT, SoundSource.HOSTILE, 2.2F, 0.45F);
    }

    private void keepDistanceFromTarget(LivingEntity target) {
        double distance = this.distanceTo(target);
        if (distance < PREFERRED_DISTANCE) {
            Vec3 away = this.position().subtract(target.position());
            // At almost the same x and z, a random horizontal direction replaces the near-zero
            // vector before normalizing.
            if (away.horizontalDistanceSqr() < 0.001D) away = new Vec3(this.random.nextDouble() - 0.5D, 0.0D, this.random.nextDouble() - 0.5D);
            // The vector keeps its vertical part when normalized, so a large height gap shortens
            // the horizontal flee step.
            away = away.normalize();
            // Inside 9 blocks it flees 22 blocks at speed 1.35, and from 9 to 34 it flees 12
            // blocks at 1.05. At 34 or more it stops and shoots from where it stands.
            double fleeDistance = distance < PANIC_DISTANCE ? 22.0D : 12.0D;
            double speed = distance < PANIC_DISTANCE ? 1.35D : 1.05D;
            this.getNavigation().moveTo(this.getX() + away.x * fleeDistance, this.getY(), this.getZ() + away.z * fleeDistance, speed);
        } else this.getNavigation().stop();
    }

    private void tickArrowTsunami(ServerLevel serverLevel, LivingEntity target) {
        if (this.burstTicks > 0) {
            this.burstTicks--;
            // Only ticks divisible by 3 fire, so an uninterrupted 70-tick burst looses about 23
            // arrows; the tick that starts a burst fires none.
            if (this.tickCount % 3 == 0) shootTsunamiArrow(serverLevel, target);
            return;
        }
        if (this.burstCooldown > 0) return;
        this.burstTicks = BURST_DURATION_TICKS;
        // The cooldown includes the burst itself: 32 + 70 + 0..23 gives 102 to 125 ticks, leaving
        // at least 32 to 55 ticks between the end of one uninterrupted burst and the next.
        this.burstCooldown = BURST_COOLDOWN_TICKS + BURST_DURATION_TICKS + this.random.nextInt(24);
        serverLevel.playSound(null, this.blockPosition(), SoundEvents.SKELETON_AMBIENT, SoundSource.HOSTILE, 2.0F, 0.45F);
    }

    private void shootTsunamiArrow(ServerLevel serverLevel, LivingEntity target) {
        Arrow arrow = new Arrow(serverLevel, this, new ItemStack(Items.ARROW), this.getMainHandItem());
        arrow.setBaseDamage(12.0D);
        arrow.setCritArrow(true);
        // Launched 7.2 blocks above the skeleton's feet and aimed at 55% of the target's height.
        double startY = this.getY() + 7.2D;
        arrow.moveTo(this.getX(), startY, this.getZ(), this.getYRot(), this.getXRot());
        double dx = target.getX() - this.getX();
        double dy = target.getY(0.55D) - startY;
        double dz = target.getZ() - this.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // The aim is raised 0.045 per horizontal block to offset arrow drop, so a target 40 blocks
        // away is aimed 1.8 blocks higher. Speed is 2.8 with spread 4.5.
        arrow.shoot(dx, dy + horizontal * 0.045D, dz, 2.8F, 4.5F);
        serverLevel.addFreshEntity(arrow);
        serverLevel.playSound(null, this.blockPosition(), SoundEvents.SKELETON_SHOOT, SoundSource.HOSTILE, 1.35F, 0.65F + this.random.nextFloat() * 0.2F);
    }

    private void performMeleeBlast(ServerLevel serverLevel, LivingEntity target) {
        DamageSource source = this.damageSources().mobAttack(this);
        target.hurt(source, 40.0F);
        Vec3 knockback = target.position().subtract(this.position());
        if (knockback.horizontalDistanceSqr() < 0.001D) knockback = new Vec3(this.random.nextDouble() - 0.5D, 0.0D, this.random.nextDouble() - 0.5D);
        knockback = knockback.normalize();
        // The push points from skeleton to target, at 5.2 horizontally and 1.05 up; hurtMarked
        // makes the server send the new velocity to the client.
        target.push(knockback.x * 5.2D, 1.05D, knockback.z * 5.2D);
        target.hurtMarked = true;
        serverLevel.playSound(null, this.blockPosition(), SoundEvents.IRON_GOLEM_ATTACK, SoundSource.HOSTILE, 2.2F, 0.55F);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Immune to damage from other giant skeletons and their arrows
        if (source.getEntity() instanceof AncientGiantSkeletonEntity) return false;
        if (source.getDirectEntity() instanceof Arrow arrow && arrow.getOwner() instanceof AncientGiantSkeletonEntity) return false;
        return super.hurt(source, amount);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);
        this.spawnAtLocation(new ItemStack(CaldeVioNeo.ANCIENT_DUST.get()));
        // 22 to 41 bones and 28 to 55 arrows, plus a 35% bow roll and an 18% helmet roll, on top
        // of one ancient dust and the vanilla loot from super.
        int bones = 22 + this.random.nextInt(20);
        int arrows = 28 + this.random.nextInt(28);
        this.spawnAtLocation(new ItemStack(Items.BONE, bones));
        this.spawnAtLocation(new ItemStack(Items.ARROW, arrows));
        if (this.random.nextFloat() < 0.35F) this.spawnAtLocation(new ItemStack(Items.BOW));
        if (this.random.nextFloat() < 0.18F) this.spawnAtLocation(new ItemStack(Items.IRON_HELMET));
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // The passed distance is squared
        double despawnDistance = 160.0D;
        // It despawns only while it has no target and the nearest player is past 160 blocks,
        // compared as 25,600 because the argument is squared.
        return this.getTarget() == null && distanceToClosestPlayer > despawnDistance * despawnDistance;
    }
}
