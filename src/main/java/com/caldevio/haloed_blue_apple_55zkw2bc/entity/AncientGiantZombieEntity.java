/*
 * A giant zombie boss that fights through minions. When spawned it brings 4 to 7 tagged zombies.
 * While it has a live target, aiStep acts every tenth tick: it points every tagged mob in range at
 * that target, breaks blocks toward a hidden target, and counts down to summoning more. Minions
 * are recognised only by the GIANT_MINION_TAG scoreboard tag, which the nearby-minion cap,
 * retargeting and the damage check in hurt all read. A reinforcement may be a mutant zombie from
 * another mod's registry when one is registered; otherwise it is a vanilla zombie, and both are
 * placed by findNearbySpawnPos.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.entity;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class AncientGiantZombieEntity extends Zombie {
    /**
     * Any mob carrying this tag counts toward the cap, takes the giant's target and cannot damage
     * it, whoever spawned it.
     */
    public static final String GIANT_MINION_TAG = "DivinityAncientGiantMinion";

    private static final int MAX_NEARBY_MINIONS = 14;
    private static final int SUMMON_COOLDOWN_TICKS = 140;
    /**
     * This is lowered by 10 on each tenth tick that has a target, so the first summon comes about
     * 40 ticks after a target is found.
     */
    private int summonCooldown = 40;
    /**
     * Lowered only inside breakObstacleIfNeeded after its sight check, so it runs down only while
     * the target is hidden.
     */
    private int obstacleBreakCooldown;

    public AncientGiantZombieEntity(EntityType<? extends Zombie> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 550;
        // mustSee false keeps players targeted when they can't be seen, which is when block
        // breaking happens.
        this.targetSelector.addGoal(0, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 500.0D)
                .add(Attributes.ATTACK_DAMAGE, 40.0D)
                .add(Attributes.ARMOR, 12.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.31D)
                .add(Attributes.FOLLOW_RANGE, 96.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.85D)
                .add(Attributes.ATTACK_KNOCKBACK, 2.0D)
                .add(Attributes.SPAWN_REINFORCEMENTS_CHANCE, 0.0D);
    }

    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();
        // Full health on the first join only; a giant loaded again keeps its saved health.
        if (!this.level().isClientSide && CaldeVioNeo.markSpawned(this)) this.setHealth(this.getMaxHealth());
    }

    @Override public boolean isBaby() { return false; }
    /**
     * The argument is ignored, so spawn rolls or commands can't make the giant a baby.
     */
    @Override public void setBaby(boolean baby) { super.setBaby(false); }
    /**
     * Refusing water conversion keeps it from turning into a drowned when submerged.
     */
    protected boolean convertsInWater() { return false; }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
        this.setBaby(false);
        this.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        this.setDropChance(EquipmentSlot.HEAD, 0.0F);
        // The horde only appears when the accessor is a full ServerLevel. These zombies start
        // without a target until retargetNearbyMinions gives them one.
        if (level instanceof ServerLevel serverLevel) this.spawnInitialHorde(serverLevel);
        return data;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!(this.level() instanceof ServerLevel serverLevel)) return;

        if (this.tickCount % 20 == 0 && this.getHealth() < this.getMaxHealth()) this.heal(5.0F);

        LivingEntity target = this.getTarget();
        if (target == null || !target.isAlive()) {
            // Without a target the countdown is raised back to at least 40, so a lost and regained
            // target waits about 40 ticks before the next summon.
            if (this.summonCooldown < 40) this.summonCooldown = 40;
            return;
        }

        if (this.tickCount % 10 == 0) {
            retargetNearbyMinions(serverLevel, target);
            breakObstacleIfNeeded(serverLevel, target);
            this.summonCooldown -= 10;
            if (this.summonCooldown <= 0) {
                // The new delay is 140 to 219, but it drops 10 per check, so the wait rounds up to
                // a multiple of 10: a roll of 145 reaches -5 on the 15th check, 150 ticks later.
                this.summonCooldown = SUMMON_COOLDOWN_TICKS + this.random.nextInt(80);
                summonReinforcements(serverLevel, target);
            }
        }
    }

    private void spawnInitialHorde(ServerLevel serverLevel) {
        int count = 4 + this.random.nextInt(4);
        for (int i = 0; i < count; i++) spawnZombieMinion(serverLevel, false);
    }

    private void summonReinforcements(ServerLevel serverLevel, LivingEntity target) {
        AABB area = this.getBoundingBox().inflate(32.0D, 12.0D, 32.0D);
        // Every tagged Mob counts toward the cap of 14, so summoned mutants of another type are
        // counted too. The box reaches 32 blocks out horizontally and 12 up and down.
        int nearbyMinions = serverLevel.getEntitiesOfClass(Mob.class, area, mob -> mob != this && mob.getTags().contains(GIANT_MINION_TAG)).size();
        if (nearbyMinions >= MAX_NEARBY_MINIONS) return;

        int missing = MAX_NEARBY_MINIONS - nearbyMinions;
        // Each summon adds 2 to 4 but never passes the cap: with 12 nearby, missing is 2, so even
        // a roll of 4 spawns only 2.
        int count = Math.min(missing, 2 + this.random.nextInt(3));
        for (int i = 0; i < count; i++) {
            // Occasionally try a mutant zombie from another mod, falling back to a plain zombie
            boolean tryMutant = this.random.nextFloat() < 0.18F;
            // A null result, from no registered mutant type or a non-Mob entity, falls back to a
            // plain zombie.
            Entity spawned = tryMutant ? spawnMutantZombieIfPresent(serverLevel) : null;
            if (spawned == null) spawned = spawnZombieMinion(serverLevel, true);
            // If the plain zombie also fails, spawned stays null and no target is set.
            if (spawned instanceof Mob mob) mob.setTarget(target);
        }

        // The sound plays whenever the cap was not reached, even if no spawn succeeded.
        serverLevel.playSound(null, this.blockPosition(), SoundEvents.ZOMBIE_VILLAGER_CURE, SoundSource.HOSTILE, 2.2F, 0.45F);
    }

    @Nullable
    private Zombie spawnZombieMinion(ServerLevel serverLevel, boolean markAsReinforcement) {
        Zombie zombie = EntityType.ZOMBIE.create(serverLevel);
        // When create yields nothing, the caller gets null and skips targeting.
        if (zombie == null) return null;
        BlockPos pos = findNearbySpawnPos(serverLevel);
        zombie.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, this.random.nextFloat() * 360.0F, 0.0F);
        // The tag is added before the zombie enters the world, so the next cap count and hurt
        // check already see it.
        zombie.addTag(GIANT_MINION_TAG);
        zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        zombie.setDropChance(EquipmentSlot.HEAD, 0.0F);
        // Spawn setup uses the REINFORCEMENT type and the difficulty at the chosen spot, after the
        // helmet has been set.
        zombie.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(pos), MobSpawnType.REINFORCEMENT, null);
        serverLevel.addFreshEntity(zombie);
        return zombie;
    }

    @Nullable
    private Entity spawnMutantZombieIfPresent(ServerLevel serverLevel) {
        Optional<EntityType<?>> type = findMutantZombieType();
        if (type.isEmpty()) return null;
        Entity entity = type.get().create(serverLevel);
        if (entity instanceof Mob mob) {
            BlockPos pos = findNearbySpawnPos(serverLevel);
            mob.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, this.random.nextFloat() * 360.0F, 0.0F);
            mob.addTag(GIANT_MINION_TAG);
            // The helmet and its zero drop chance apply only when the mutant type extends Zombie.
            if (mob instanceof Zombie zombie) {
                zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
                zombie.setDropChance(EquipmentSlot.HEAD, 0.0F);
            }
            mob.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(pos), MobSpawnType.REINFORCEMENT, null);
            serverLevel.addFreshEntity(mob);
            return mob;
        }
        // A created entity that isn't a Mob is never added to the world.
        return null;
    }

    private Optional<EntityType<?>> findMutantZombieType() {
        ResourceLocation[] candidates = new ResourceLocation[] {
                ResourceLocation.fromNamespaceAndPath("mutantmonsters", "mutant_zombie"),
                ResourceLocation.fromNamespaceAndPath("mutant_mobs", "mutant_zombie"),
                ResourceLocation.fromNamespaceAndPath("mutantmore", "mutant_zombie"),
                ResourceLocation.fromNamespaceAndPath("mutantbeasts", "mutant_zombie")
        };
        // Candidates are tried in order, and the first one registered wins; with none registered,
        // no mutant is ever spawned.
        for (ResourceLocation id : candidates) {
            Optional<EntityType<?>> found = BuiltInRegistries.ENTITY_TYPE.getOptional(id);
            if (found.isPresent()) return found;
        }
        return Optional.empty();
    }

    private BlockPos findNearbySpawnPos(ServerLevel serverLevel) {
        BlockPos origin = this.blockPosition();
        for (int attempts = 0; attempts < 12; attempts++) {
            // Random offsets of -8..8 horizontally and -3..3 vertically around the giant.
            int x = origin.getX() + this.random.nextInt(17) - 8;
            int z = origin.getZ() + this.random.nextInt(17) - 8;
            int y = origin.getY() + this.random.nextInt(7) - 3;
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, y, z);
            // Drop down to the ground, then check for two blocks of headroom
            while (pos.getY() > serverLevel.getMinBuildHeight() + 1 && serverLevel.getBlockState(pos).isAir()) pos.move(0, -1, 0);
            pos.move(0, 1, 0);
            // Needs two air blocks above the surface found; otherwise the attempt is spent.
            if (serverLevel.getBlockState(pos).isAir() && serverLevel.getBlockState(pos.above()).isAir()) return pos.immutable();
        }
        // After 12 failed attempts the minion appears at the giant's own block.
        return origin;
    }

    private void retargetNearbyMinions(ServerLevel serverLevel, LivingEntity target) {
        if (this.tickCount % 10 != 0) return;
        // This box, 48 across and 16 up and down, is larger than the 32 by 12 box used for the
        // cap, so minions outside the counted area still take orders.
        AABB area = this.getBoundingBox().inflate(48.0D, 16.0D, 48.0D);
        for (Mob mob : serverLevel.getEntitiesOfClass(Mob.class, area, other -> other != this && other.getTags().contains(GIANT_MINION_TAG))) {
            mob.setTarget(target);
        }
    }

    private void breakObstacleIfNeeded(ServerLevel serverLevel, LivingEntity target) {
        // The mobGriefing game rule keeps blocks from being broken.
        if (this.hasLineOfSight(target) || !serverLevel.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) return;
        if (this.obstacleBreakCooldown > 0) {
            // Called once every 10 ticks, so 40 skips four calls and a break happens at most once
            // per 50 ticks.
            this.obstacleBreakCooldown = Math.max(0, this.obstacleBreakCooldown - 10);
            return;
        }
        this.obstacleBreakCooldown = 40;
        BlockPos origin = this.blockPosition();
        double dx = target.getX() - this.getX();
        double dz = target.getZ() - this.getZ();
        // The floor avoids division by zero for a target straight above or below; sx and sz then
        // round to 0 and the column sits over the giant.
        double len = Math.max(0.001D, Math.sqrt(dx * dx + dz * dz));
        int sx = (int) Math.round(dx / len);
        int sz = (int) Math.round(dz / len);
        BlockPos center = origin.offset(sx * 2, 1, sz * 2);
        boolean brokeAny = false;
        for (int x = -1; x <= 1; x++) {
            // Clears up to 3 by 3 by 5 = 45 blocks, from 1 to 5 above the giant's feet, two blocks
            // toward the target. Blocks with negative destroy speed are kept, and broken ones
            // drop.
            for (int y = 0; y <= 4; y++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    if (!serverLevel.getBlockState(pos).isAir() && serverLevel.getBlockState(pos).getDestroySpeed(serverLevel, pos) >= 0.0F) {
                        serverLevel.destroyBlock(pos, true, this);
                        brokeAny = true;
                    }
                }
            }
        }
        if (brokeAny) serverLevel.playSound(null, this.blockPosition(), SoundEvents.ZOMBIE_BREAK_WOODEN_DOOR, SoundSource.HOSTILE, 2.0F, 0.55F);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Minions cannot damage the giant
        Entity attacker = source.getEntity();
        Entity direct = source.getDirectEntity();
        // Damage is refused if either the responsible entity or the direct one carries the tag, so
        // minion attacks of either kind are ignored.
        if ((attacker != null && attacker.getTags().contains(GIANT_MINION_TAG)) || (direct != null && direct.getTags().contains(GIANT_MINION_TAG))) return false;
        return super.hurt(source, amount);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);
        this.spawnAtLocation(new ItemStack(CaldeVioNeo.ANCIENT_DUST.get()));
        // 18 to 35 rotten flesh, a 55% roll for 1 to 4 iron ingots and an 18% helmet roll, on top
        // of one ancient dust and the vanilla loot.
        int rottenFlesh = 18 + this.random.nextInt(18);
        this.spawnAtLocation(new ItemStack(Items.ROTTEN_FLESH, rottenFlesh));
        if (this.random.nextFloat() < 0.55F) this.spawnAtLocation(new ItemStack(Items.IRON_INGOT, 1 + this.random.nextInt(4)));
        if (this.random.nextFloat() < 0.18F) this.spawnAtLocation(new ItemStack(Items.IRON_HELMET));
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // The passed distance is squared
        double despawnDistance = 160.0D;
        // It despawns only with no target and the nearest player past 160 blocks, compared as
        // 25,600 because the argument is squared.
        return this.getTarget() == null && distanceToClosestPlayer > despawnDistance * despawnDistance;
    }
}
