/*
 * A boss enderman that stays dormant until a hit first gets through, then hunts players. While
 * dormant it has no target and does none of EnderMan's own teleports. On the server, aiStep heals
 * it, and every 10 ticks it runs a dragon-breath aura that shows particles and hurts nearby mobs
 * and players, even while dormant. Once awake it has a target, and it counts down three cooldowns
 * that drive four things: pulling a distant target close, summoning minions, teleporting with an
 * explosion beside the target, and pointing all minions at that target. Minions carry
 * GIANT_ENDER_MINION_TAG, which lets the giant ignore their damage and count and retarget them.
 * The awakened flag and the cooldowns are kept in save data.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.entity;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class AncientGiantEndermanEntity extends EnderMan {
    /**
     * Added to every summoned minion. hurt, isEndermanAlly, retargetEnderMinions and
     * summonEnderArmy all test for it, so the tag alone marks a mob as part of the army.
     */
    public static final String GIANT_ENDER_MINION_TAG = "DivinityAncientGiantEnderMinion";

    /**
     * Horizontal reach in blocks of both the aura particles and the aura damage.
     */
    private static final double AURA_RADIUS = 8.0D;
    /**
     * Also used as the FOLLOW_RANGE attribute, so the attribute matches the manual player search
     * in findNearestValidTarget.
     */
    private static final double TARGET_SEARCH_RADIUS = 96.0D;
    /**
     * Base delays in ticks, with a random extra added on each reset. Teleport becomes 70 to 114,
     * pull 150 to 219 and summon 170 to 259 ticks.
     */
    private static final int TELEPORT_COOLDOWN_TICKS = 70;
    private static final int PLAYER_PULL_COOLDOWN_TICKS = 150;
    private static final int SUMMON_COOLDOWN_TICKS = 170;
    /**
     * Cap on tagged mobs counted in the 48-by-24 box around the giant before each summon.
     */
    private static final int MAX_NEARBY_MINIONS = 12;

    /**
     * Stays false until super.hurt accepts a hit. It gates targeting, all abilities, teleport()
     * and the stronger aura.
     */
    private boolean awakened;
    /**
     * Starting delays before each ability first fires. They only count down while the giant is
     * awake and has a live target.
     */
    private int teleportCooldown = 60;
    private int playerPullCooldown = 120;
    private int summonCooldown = 80;

    public AncientGiantEndermanEntity(EntityType<? extends EnderMan> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 2920;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1000.0D)
                .add(Attributes.ATTACK_DAMAGE, 80.0D)
                .add(Attributes.ARMOR, 24.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.34D)
                .add(Attributes.FOLLOW_RANGE, TARGET_SEARCH_RADIUS)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.90D)
                .add(Attributes.ATTACK_KNOCKBACK, 4.0D);
    }

    @Override
    protected void registerGoals() {
        // There is no super call, so none of EnderMan's own goals are added. The target comes only
        // from aiStep and hurt.
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 64.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();
        if (!this.level().isClientSide && CaldeVioNeo.markSpawned(this)) {
            // Runs on the server the first time the entity is added to a level, which gives full
            // health; a giant loaded again keeps its saved health.
            this.setHealth(this.getMaxHealth());
        }
    }

    @Override
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData) {
        // The parent setup runs first, and then this state is reset on top of it.
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);

        // Important: Ancient Giant starts dormant/untargeted.
        awakened = false;
        this.teleportCooldown = 60;
        this.playerPullCooldown = 120;
        this.summonCooldown = 80;

        return data;
    }

    @Override
    public void aiStep() {
        super.aiStep();

        // On the client only the inherited aiStep runs; all boss logic is server-side.
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Heals 10 every 20 ticks. From zero health back to 1000 takes 100 heals, which is 2000
        // ticks.
        if (this.tickCount % 20 == 0 && this.getHealth() < this.getMaxHealth()) {
            this.heal(10.0F);
        }

        // Both aura methods run before the dormant check, so a sleeping giant still hurts anything
        // close, at the lower strength.
        spawnDragonBreathAura(serverLevel);
        hurtNearbyWithDragonBreath(serverLevel);

        if (!awakened) {
            // Clearing the target every tick keeps it untargeted while dormant, whatever else may
            // have set one.
            this.setTarget(null);
            return;
        }

        // A target that has left for another dimension is dropped like a dead one.
        if (this.getTarget() != null && this.getTarget().level() != this.level()) this.setTarget(null);
        // A missing or dead target is replaced by the nearest player. If no player is found, a
        // dead target stays set and the next check returns.
        if (this.getTarget() == null || !this.getTarget().isAlive()) {
            LivingEntity newTarget = findNearestValidTarget(serverLevel);
            if (newTarget != null) {
                this.setTarget(newTarget);
            }
        }

        LivingEntity target = this.getTarget();
        if (target == null || !target.isAlive()) {
            return;
        }

        this.getLookControl().setLookAt(target, 30.0F, 30.0F);
        retargetEnderMinions(serverLevel, target);

        // The countdowns are only reached with an awake giant and a live target, so they freeze at
        // other times.
        if (this.teleportCooldown > 0) this.teleportCooldown--;
        if (this.playerPullCooldown > 0) this.playerPullCooldown--;
        if (this.summonCooldown > 0) this.summonCooldown--;

        // A ready pull waits at zero until the target is more than 18 blocks away, then fires on
        // that tick.
        if (this.playerPullCooldown <= 0 && this.distanceTo(target) > 18.0D) {
            this.playerPullCooldown = PLAYER_PULL_COOLDOWN_TICKS + this.random.nextInt(70);
            pullTargetNear(serverLevel, target);
        }

        if (this.summonCooldown <= 0) {
            this.summonCooldown = SUMMON_COOLDOWN_TICKS + this.random.nextInt(90);
            summonEnderArmy(serverLevel, target);
        }

        // The giant only walks when no teleport fired this tick and the target is more than 9
        // blocks away.
        if (this.teleportCooldown <= 0) {
            this.teleportCooldown = TELEPORT_COOLDOWN_TICKS + this.random.nextInt(45);
            teleportExplosivelyNear(serverLevel, target);
        } else if (this.distanceTo(target) > 9.0D) {
            this.getNavigation().moveTo(target, 1.15D);
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Both the owner and the direct entity are checked, so a minion hitting in person or
        // through something it owns is ignored either way.
        Entity attacker = source.getEntity();
        Entity direct = source.getDirectEntity();

        // Immune to its own summoned army.
        if ((attacker != null && attacker.getTags().contains(GIANT_ENDER_MINION_TAG))
                || (direct != null && direct.getTags().contains(GIANT_ENDER_MINION_TAG))) {
            return false;
        }

        // Immune to projectile damage.
        if (source.is(DamageTypeTags.IS_PROJECTILE)) {
            if (!this.level().isClientSide) {
                this.playSound(SoundEvents.ENDERMAN_TELEPORT, 2.0F, 0.55F + this.random.nextFloat() * 0.20F);
            }
            return false;
        }

        // Awakening depends on this result, so hits the parent rejects do not wake the giant.
        boolean result = super.hurt(source, amount);

        if (result && !this.level().isClientSide) {
            this.awakened = true;

            // Any living attacker other than the giant itself becomes the target at once,
            // replacing the nearest-player choice.
            if (attacker instanceof LivingEntity living && living != this) {
                this.setTarget(living);
            }

            // Each accepted hit from a living attacker also makes the giant teleport beside that
            // attacker, whatever the teleport cooldown says.
            if (this.level() instanceof ServerLevel serverLevel && attacker instanceof LivingEntity living) {
                teleportExplosivelyNear(serverLevel, living);
            }
        }

        return result;
    }

    @Override
    protected boolean teleport() {
        // Do not run normal Enderman teleporting before awakening.
        if (!this.awakened) {
            return false;
        }

        return super.teleport();
    }

    /**
     * Every 10 ticks it sends 10 particles when dormant or 18 when awake. They go at random spots
     * within 8 blocks sideways and between 0.6 and 15.6 blocks above the feet.
     */
    private void spawnDragonBreathAura(ServerLevel serverLevel) {
        if (this.tickCount % 10 != 0) {
            return;
        }

        int count = this.awakened ? 18 : 10;
        for (int i = 0; i < count; i++) {
            double angle = this.random.nextDouble() * Math.PI * 2.0D;
            double dist = this.random.nextDouble() * AURA_RADIUS;
            double x = this.getX() + Math.cos(angle) * dist;
            double y = this.getY() + 0.6D + this.random.nextDouble() * 15.0D;
            double z = this.getZ() + Math.sin(angle) * dist;

            serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, x, y, z, 1, 0.08D, 0.08D, 0.08D, 0.005D);
        }
    }

    /**
     * Every 10 ticks it deals 3 dragon-breath damage when dormant or 6 when awake, so 12 a second
     * once awake. The area is a box that grows the bounding box by 8 sideways and 4 up and down,
     * not a circle.
     */
    private void hurtNearbyWithDragonBreath(ServerLevel serverLevel) {
        if (this.tickCount % 10 != 0) {
            return;
        }

        AABB area = this.getBoundingBox().inflate(AURA_RADIUS, 4.0D, AURA_RADIUS);
        List<LivingEntity> entities = serverLevel.getEntitiesOfClass(LivingEntity.class, area, entity -> entity != this && entity.isAlive());

        for (LivingEntity entity : entities) {
            if (isEndermanAlly(entity)) {
                continue;
            }

            entity.hurt(this.damageSources().dragonBreath(), this.awakened ? 6.0F : 3.0F);
        }
    }

    /**
     * Allies are spared the aura. The id check also covers mobs that do not extend EnderMan but
     * whose type path contains "enderman", such as any of the mutant_enderman candidates.
     */
    private boolean isEndermanAlly(Entity entity) {
        if (entity instanceof EnderMan || entity instanceof AncientGiantEndermanEntity) {
            return true;
        }
        if (entity.getTags().contains(GIANT_ENDER_MINION_TAG)) {
            return true;
        }

        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return id != null && id.getPath().contains("enderman");
    }

    @Nullable
    private LivingEntity findNearestValidTarget(ServerLevel serverLevel) {
        AABB area = this.getBoundingBox().inflate(TARGET_SEARCH_RADIUS, 32.0D, TARGET_SEARCH_RADIUS);
        List<Player> players = serverLevel.getEntitiesOfClass(Player.class, area, player -> player.isAlive() && !player.isSpectator());

        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player player : players) {
            // Squared distance gives the same order as true distance without a square root.
            double dist = this.distanceToSqr(player);
            if (dist < best) {
                best = dist;
                nearest = player;
            }
        }
        return nearest;
    }

    /**
     * It makes up to 16 tries at a random point 5 to 17 blocks from the target. For each it starts
     * 8 blocks above the target's feet and scans down through air. For example, with the target at
     * y=64 the scan starts at 72, stops at the first solid block, say 63, and stands at 64. If
     * every try fails, nothing happens.
     */
    private void teleportExplosivelyNear(ServerLevel serverLevel, LivingEntity target) {
        Vec3 targetPos = target.position();

        for (int attempts = 0; attempts < 16; attempts++) {
            double angle = this.random.nextDouble() * Math.PI * 2.0D;
            double distance = 5.0D + this.random.nextDouble() * 12.0D;

            double x = targetPos.x + Math.cos(angle) * distance;
            double z = targetPos.z + Math.sin(angle) * distance;

            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(Math.floor(x), Math.floor(target.getY()) + 8.0D, Math.floor(z));

            // The floor stops the scan in the void, so a column with no ground ends just above the
            // minimum build height.
            while (pos.getY() > serverLevel.getMinBuildHeight() + 1 && serverLevel.getBlockState(pos).isAir()) {
                pos.move(0, -1, 0);
            }

            pos.move(0, 1, 0);

            // If the starting block is not air the scan does not move, and this tests the two
            // blocks just above the start.
            if (serverLevel.getBlockState(pos).isAir() && serverLevel.getBlockState(pos.above()).isAir()) {
                double px = pos.getX() + 0.5D;
                double py = pos.getY();
                double pz = pos.getZ() + 0.5D;

                this.teleportTo(px, py, pz);

                serverLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, px, py + 4.0D, pz, 80, 2.2D, 4.0D, 2.2D, 0.15D);
                serverLevel.playSound(null, BlockPos.containing(px, py, pz), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 4.0F, 0.45F);
                // Power 8 is twice a TNT blast. It is set 1.5 blocks above the landing feet and
                // owned by the giant.
                serverLevel.explode(this, px, py + 1.5D, pz, 8.0F, Level.ExplosionInteraction.TNT);
                return;
            }
        }
    }

    /**
     * Moves the target to a random point 4 to 8 blocks from the giant, at the giant's foot height,
     * with no check for ground or space.
     */
    private void pullTargetNear(ServerLevel serverLevel, LivingEntity target) {
        Vec3 pos = this.position();
        double angle = this.random.nextDouble() * Math.PI * 2.0D;
        double distance = 4.0D + this.random.nextDouble() * 4.0D;

        double x = pos.x + Math.cos(angle) * distance;
        double z = pos.z + Math.sin(angle) * distance;
        double y = this.getY();

        target.teleportTo(x, y, z);
        // Flags the target's motion to be sent to clients after the forced move.
        target.hurtMarked = true;

        serverLevel.sendParticles(ParticleTypes.PORTAL, x, y + 1.0D, z, 60, 1.0D, 1.0D, 1.0D, 0.25D);
        serverLevel.playSound(null, BlockPos.containing(x, y, z), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 3.0F, 0.6F);
    }

    private void retargetEnderMinions(ServerLevel serverLevel, LivingEntity target) {
        // Every 10 ticks, each tagged mob within 64 blocks sideways and 32 vertically is pointed
        // at this giant's target, including minions that another giant summoned.
        if (this.tickCount % 10 != 0) {
            return;
        }

        AABB area = this.getBoundingBox().inflate(64.0D, 32.0D, 64.0D);
        for (Mob mob : serverLevel.getEntitiesOfClass(Mob.class, area, mob -> mob != this && mob.getTags().contains(GIANT_ENDER_MINION_TAG))) {
            mob.setTarget(target);
        }
    }

    private void summonEnderArmy(ServerLevel serverLevel, LivingEntity target) {
        AABB area = this.getBoundingBox().inflate(48.0D, 24.0D, 48.0D);
        // Counting happens before spawning, so the number of new minions is min(12 minus nearby, 3
        // to 5). With 10 nearby that gives at most 2, and with 12 or more it gives none and plays
        // no scream.
        int nearbyMinions = serverLevel.getEntitiesOfClass(Mob.class, area, mob -> mob != this && mob.getTags().contains(GIANT_ENDER_MINION_TAG)).size();

        if (nearbyMinions >= MAX_NEARBY_MINIONS) {
            return;
        }

        int count = Math.min(MAX_NEARBY_MINIONS - nearbyMinions, 3 + this.random.nextInt(3));

        for (int i = 0; i < count; i++) {
            // Each slot has a 22% chance to try a mutant. A missing mutant type or a failed
            // creation falls back to a plain enderman.
            boolean tryMutant = this.random.nextFloat() < 0.22F;
            Entity spawned = tryMutant ? spawnMutantEndermanIfPresent(serverLevel, target) : null;

            if (spawned == null) {
                spawned = spawnEndermanMinion(serverLevel, target);
            }

            if (spawned instanceof Mob mob) {
                mob.setTarget(target);
            }
        }

        serverLevel.playSound(null, this.blockPosition(), SoundEvents.ENDERMAN_SCREAM, SoundSource.HOSTILE, 3.0F, 0.5F);
    }

    @Nullable
    private EnderMan spawnEndermanMinion(ServerLevel serverLevel, LivingEntity target) {
        EnderMan enderman = EntityType.ENDERMAN.create(serverLevel);
        if (enderman == null) {
            return null;
        }

        BlockPos pos = findNearbySpawnPos(serverLevel);
        enderman.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, this.random.nextFloat() * 360.0F, 0.0F);
        // The tag goes on before finalizeSpawn and addFreshEntity, so the minion is marked from
        // the moment it enters the world.
        enderman.addTag(GIANT_ENDER_MINION_TAG);
        enderman.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(pos), MobSpawnType.REINFORCEMENT, null);
        serverLevel.addFreshEntity(enderman);
        enderman.setTarget(target);
        return enderman;
    }

    @Nullable
    private Entity spawnMutantEndermanIfPresent(ServerLevel serverLevel, LivingEntity target) {
        Optional<EntityType<?>> type = findMutantEndermanType();
        if (type.isEmpty()) {
            return null;
        }

        Entity entity = type.get().create(serverLevel);
        if (!(entity instanceof Mob mob)) {
            return null;
        }

        BlockPos pos = findNearbySpawnPos(serverLevel);
        mob.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, this.random.nextFloat() * 360.0F, 0.0F);
        mob.addTag(GIANT_ENDER_MINION_TAG);
        mob.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(pos), MobSpawnType.REINFORCEMENT, null);
        serverLevel.addFreshEntity(mob);
        mob.setTarget(target);
        return mob;
    }

    private Optional<EntityType<?>> findMutantEndermanType() {
        // The ids are tried in order and the first one registered wins. The array is rebuilt on
        // every call.
        ResourceLocation[] candidates = new ResourceLocation[] {
                ResourceLocation.fromNamespaceAndPath("mutantmonsters", "mutant_enderman"),
                ResourceLocation.fromNamespaceAndPath("mutant_mobs", "mutant_enderman"),
                ResourceLocation.fromNamespaceAndPath("mutantmore", "mutant_enderman"),
                ResourceLocation.fromNamespaceAndPath("mutantbeasts", "mutant_enderman")
        };

        for (ResourceLocation id : candidates) {
            Optional<EntityType<?>> found = BuiltInRegistries.ENTITY_TYPE.getOptional(id);
            if (found.isPresent()) {
                return found;
            }
        }

        return Optional.empty();
    }

    /**
     * It makes up to 16 tries within 12 blocks sideways and 6 vertically of the giant. A spot
     * needs two air blocks over a solid-rendering block. If all tries fail, minions appear at the
     * giant's own block position.
     */
    private BlockPos findNearbySpawnPos(ServerLevel serverLevel) {
        BlockPos origin = this.blockPosition();

        for (int attempts = 0; attempts < 16; attempts++) {
            int x = origin.getX() + this.random.nextInt(25) - 12;
            int z = origin.getZ() + this.random.nextInt(25) - 12;
            int y = origin.getY() + this.random.nextInt(13) - 6;

            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, y, z);
            while (pos.getY() > serverLevel.getMinBuildHeight() + 1 && serverLevel.getBlockState(pos).isAir()) {
                pos.move(0, -1, 0);
            }
            pos.move(0, 1, 0);

            if (serverLevel.getBlockState(pos).isAir()
                    && serverLevel.getBlockState(pos.above()).isAir()
                    && serverLevel.getBlockState(pos.below()).isSolidRender(serverLevel, pos.below())) {
                // The mutable cursor is turned into an immutable copy before it is returned.
                return pos.immutable();
            }
        }

        return origin;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // The keys are read back in readAdditionalSaveData and must match there.
        compound.putBoolean("DivinityAwakened", this.awakened);
        compound.putInt("DivinityTeleportCooldown", this.teleportCooldown);
        compound.putInt("DivinityPlayerPullCooldown", this.playerPullCooldown);
        compound.putInt("DivinitySummonCooldown", this.summonCooldown);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // An absent key reads as false or 0. So older data loads a dormant giant whose abilities
        // are all ready the moment it wakes.
        this.awakened = compound.getBoolean("DivinityAwakened");
        this.teleportCooldown = compound.getInt("DivinityTeleportCooldown");
        this.playerPullCooldown = compound.getInt("DivinityPlayerPullCooldown");
        this.summonCooldown = compound.getInt("DivinitySummonCooldown");
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        // The fixed boss drops are added on top of whatever the parent drops. For example, 37
        // pearls drop as stacks of 16, 16 and 5.
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);

        this.spawnAtLocation(new ItemStack(CaldeVioNeo.ANCIENT_DUST.get()));
        this.spawnAtLocation(new ItemStack(Items.NETHER_STAR, 2));
        // Drops 24 to 48 ender pearls, in stacks of at most 16, and 8 to 16 eyes of ender.
        for (int pearls = 24 + this.random.nextInt(25); pearls > 0; pearls -= 16) {
            this.spawnAtLocation(new ItemStack(Items.ENDER_PEARL, Math.min(pearls, 16)));
        }
        this.spawnAtLocation(new ItemStack(Items.ENDER_EYE, 8 + this.random.nextInt(9)));
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // Vanilla passes a squared distance here, so the value is compared with 160 squared. The
        // giant never despawns while it has a target, and without one only when the nearest player
        // is more than 160 blocks away.
        double despawnDistance = 160.0D * 160.0D;
        return this.getTarget() == null && distanceToClosestPlayer > despawnDistance;
    }
}
