/*
 * Fights each ancient giant against players with a million health on a running server. The checks
 * cover arrow burst timing, the skeleton's close-range blast and retreat, zombie minions and
 * digging, the creeper's pull, TNT, blast healing and timed explosion, and the enderman's aura,
 * arrow immunity and teleport. They also cover health kept over a chunk reload, the mob griefing
 * rule and loot. Each test works at its own x offset in the shared level. The helpers make tough
 * players, build stone walls and count drops or tagged minions in a tall box around an x.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.mob;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;
import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.AncientGiantCreeperEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.AncientGiantEndermanEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.AncientGiantSkeletonEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.AncientGiantZombieEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Each fight runs 1000 blocks from the others (the creeper's 5000 away: its blast reaches 320 blocks). */
class AncientGiantTest extends GameTestSupport {
    /**
     * A million health lets any damage be read exactly as HP minus the hit, e.g. HP - 40 after the
     * skeleton's blast.
     */
    private static final float HP = 1.0E6F;

    @BeforeAll
    static void load() {
        startServer();
    }

    /** A player on the ground at x, z with health enough to outlast the fight. */
    private static ServerPlayer tough(ServerLevel in, double x, double z) {
        // Naming the player after x keeps names distinct between tests placed at different x.
        ServerPlayer player = player(in, "P" + x, x, 64, z);
        // The max health base is raised first, because setHealth does not go above the current
        // maximum.
        player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(HP);
        player.setHealth(HP);
        return player;
    }

    private static AABB around(double x) {
        // The box spans 80 blocks in x and z around (x, 0), and 10,000 blocks up and down, so
        // items flung high or fallen off the floor are still counted.
        return new AABB(x - 40, -1.0E4, -40, x + 40, 1.0E4, 40);
    }

    private static int items(ServerLevel in, Item item, double x) {
        // Counts are summed over all matching item entities, so a drop split into several stacks
        // still counts in full.
        return in.getEntitiesOfClass(ItemEntity.class, around(x), e -> e.getItem().is(item)).stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    /** A stone wall across the floor at x: 12 high, 13 wide. */
    private static void wall(int x) {
        // Rows y = 64..75 and columns z = -6..6 give 12 × 13 = 156 stone blocks in the plane x.
        for (int y = 64; y < 76; y++) for (int z = -6; z <= 6; z++) level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
    }

    private static List<Zombie> minions(double x) {
        // Only zombies tagged GIANT_MINION_TAG count, so other zombies nearby are ignored.
        return level.getEntitiesOfClass(Zombie.class, around(x), z -> z.getTags().contains(AncientGiantZombieEntity.GIANT_MINION_TAG));
    }

    @Test
    void skeletonArrowBurstShootsEveryThreeTicksForSeventyTicks() {
        floor(level, new BlockPos(0, 64, 0), 45);
        AncientGiantSkeletonEntity giant = spawn(level, CaldeVioNeo.ANCIENT_GIANT_SKELETON.get(), 0.5, 64, 0.5);
        tough(level, 40.5, 0.5);
        List<Integer> shots = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(EntityJoinLevelEvent.class, e -> {
            // Only arrows owned by this giant with base damage 12.0 count as burst shots; each
            // records the giant's tickCount when it joins the level.
            if (e.getEntity() instanceof Arrow a && a.getOwner() == giant && a.getBaseDamage() == 12.0D) shots.add(giant.tickCount);
        });
        tick(200);
        int first = shots.get(0);
        // Every shot before first + 70 must follow the previous one by exactly 3 ticks.
        for (int i = 1; shots.get(i) < first + 70; i++) assertEquals(3, shots.get(i) - shots.get(i - 1), shots::toString);
        // Shots at first, first + 3, …, first + 69 would be 24, so at least 23 must fall inside
        // the burst window.
        assertTrue(shots.stream().filter(t -> t < first + 70).count() >= 23, shots::toString);
        // The cooldown of 102 to 125 ticks runs from the burst's start
        assertTrue(shots.stream().noneMatch(t -> t >= first + 70 && t < first + 100), shots::toString);
        // A shot at or after first + 100 within the 200 ticks shows that a second burst starts
        // after the cooldown.
        assertTrue(shots.get(shots.size() - 1) >= first + 100, shots::toString);
    }

    @Test
    void skeletonBlastsAndRetreatsFromCloseTarget() {
        floor(level, new BlockPos(1000, 64, 0), 40);
        AncientGiantSkeletonEntity giant = spawn(level, CaldeVioNeo.ANCIENT_GIANT_SKELETON.get(), 1000.5, 64, 0.5);
        // The player stands 5 blocks east of the giant, close enough to set off the blast.
        ServerPlayer player = tough(level, 1005.5, 0.5);
        tick(10);
        assertEquals(HP - 40, player.getHealth());
        // The blast throws the player 5.2 east, away from the giant, and 1.05 upward.
        assertEquals(5.2, player.getDeltaMovement().x, 1e-6);
        assertEquals(1.05, player.getDeltaMovement().y, 1e-6);
        tick(30);
        // Within 30 more ticks the giant must have moved over 5 blocks west of its spawn at
        // 1000.5, away from the player.
        assertTrue(giant.getX() < 995, "retreats: " + giant.position());
    }

    @Test
    void zombieBringsMinionsThatSpareItAndDigsTowardHiddenTarget() {
        floor(level, new BlockPos(2000, 64, 0), 30);
        // The wall at x = 2004 stands between the giant at 2000.5 and the player at 2020.5, hiding
        // the player.
        wall(2004);
        AncientGiantZombieEntity giant = CaldeVioNeo.ANCIENT_GIANT_ZOMBIE.get().create(level);
        giant.moveTo(2000.5, 64, 0.5, 0, 0);
        // finalizeSpawn is called by hand with a natural spawn type, and the horde is counted
        // right after the giant is added.
        giant.finalizeSpawn(level, level.getCurrentDifficultyAt(giant.blockPosition()), MobSpawnType.NATURAL, null);
        level.addFreshEntity(giant);
        int horde = minions(2000).size();
        assertTrue(horde >= 4 && horde <= 7, "horde " + horde);
        ServerPlayer player = tough(level, 2020.5, 0.5);
        tick(41);
        // Minions that appear during the 41 ticks on top of the first horde are the
        // reinforcements, 2 to 4 of them.
        int reinforced = minions(2000).size() - horde;
        assertTrue(reinforced >= 2 && reinforced <= 4, "reinforcements " + reinforced);
        // Minions that fell off the floor are out of the giant's reach
        assertTrue(minions(2000).stream().filter(m -> m.getY() > 60).allMatch(m -> m.getTarget() == player));
        int broken = 0;
        for (int y = 64; y < 76; y++) for (int z = -6; z <= 6; z++) if (level.getBlockState(new BlockPos(2004, y, z)).isAir()) broken++;
        // Exactly 15 wall blocks are dug, and each drops as cobblestone, giving 15 items.
        assertEquals(15, broken);
        assertEquals(15, items(level, Items.COBBLESTONE, 2000));
        // A minion's attack on its giant fails and leaves the giant at full health.
        assertFalse(minions(2000).get(0).doHurtTarget(giant));
        assertEquals(giant.getMaxHealth(), giant.getHealth());
    }

    @Test
    void creeperPullsSpitsTntHealsOnBlastsAndExplodesAfterThirtySeconds() {
        // An 81 × 81 bedrock floor holds up under the giant's blasts, so the player is not dropped
        // into the void.
        for (int x = -40; x <= 40; x++) for (int z = -40; z <= 40; z++) level.setBlock(new BlockPos(5000 + x, 63, z), Blocks.BEDROCK.defaultBlockState(), 3);
        AncientGiantCreeperEntity giant = spawn(level, CaldeVioNeo.ANCIENT_GIANT_CREEPER.get(), 5000.5, 64, 0.5);
        ServerPlayer player = tough(level, 5015.5, 0.5);
        tick(41);
        // The player starts 15 blocks east, so being pulled toward the giant shows as a negative x
        // velocity.
        assertTrue(player.getDeltaMovement().x < -0.05, "pulled: " + player.getDeltaMovement());
        assertEquals(2, level.getEntitiesOfClass(PrimedTnt.class, around(5000), t -> t.getOwner() == giant).size());
        giant.setHealth(400);
        // A power-4 blast that breaks no blocks goes off at the giant's feet; health rising above
        // the 400 set just before shows that blasts heal it.
        level.explode(null, giant.getX(), giant.getY(), giant.getZ(), 4, Level.ExplosionInteraction.NONE);
        assertTrue(giant.getHealth() > 400);
        // 41 + 555 = 596 ticks is just under thirty seconds at 20 ticks a second, so the giant is
        // still there; after 5 more ticks, 601, it has exploded and been removed.
        tick(555);
        assertFalse(giant.isRemoved());
        float before = player.getHealth();
        tick(5);
        assertTrue(giant.isRemoved());
        assertTrue(before - player.getHealth() > 1000, "final blast " + (before - player.getHealth()));
        // Ending in its own explosion leaves no ancient dust, unlike a kill.
        assertEquals(0, items(level, CaldeVioNeo.ANCIENT_DUST.get(), 5000));
    }

    @Test
    void endermanAuraHurtsWhileDormantAndAHitWakesItIntoAnExplosiveTeleport() {
        ServerLevel end = server.getLevel(Level.END);
        floor(end, new BlockPos(0, 64, 0), 30);
        AncientGiantEndermanEntity giant = spawn(end, CaldeVioNeo.ANCIENT_GIANT_ENDERMAN.get(), 0.5, 64, 0.5);
        ServerPlayer player = tough(end, 6.5, 0.5);
        tick(20);
        // Twenty ticks at 6 blocks cost exactly 6 health, while the giant still has no target.
        assertEquals(HP - 6, player.getHealth());
        assertNull(giant.getTarget());
        Arrow arrow = new Arrow(end, player, new ItemStack(Items.ARROW), null);
        // The arrow is shot west from the player at x = 6.5 toward the giant, so a positive x
        // velocity afterwards means it bounced off.
        arrow.shoot(-1, 0.3, 0, 3.0F, 0.0F);
        end.addFreshEntity(arrow);
        tick(5);
        assertTrue(arrow.getDeltaMovement().x > 0, "bounced off");
        assertNull(giant.getTarget(), "projectiles neither hurt nor wake it");
        assertEquals(giant.getMaxHealth(), giant.getHealth());
        // Only a melee hit wakes the giant: it must target the attacker and teleport more than 4.5
        // blocks away.
        player.attack(giant);
        assertSame(player, giant.getTarget());
        assertTrue(giant.distanceTo(player) > 4.5, "teleported " + giant.position());
        // The blast goes off where it lands (up to 17 blocks away, past a power-8 reach), so it is read from the floor there.
        assertTrue(end.getBlockState(giant.blockPosition().below()).isAir(), "blast");

        // A target gone to another dimension is dropped, and no longer pulled there
        floor(level, new BlockPos(9000, 64, 0), 2);
        // Moving the player to the overworld at x = 9000 must make the giant drop it as its
        // target.
        player.teleportTo(level, 9000.5, 64, 0.5, 0, 0);
        tick(200);
        assertNull(giant.getTarget());
        // After 200 ticks the player is still on its overworld floor, not pulled back into the
        // End.
        assertEquals(new BlockPos(9000, 64, 0), player.blockPosition());
    }

    @Test
    void damagedGiantsKeepTheirHealthWhenTheirChunkLoadsAgain() {
        EntityType<?>[] types = {CaldeVioNeo.ANCIENT_GIANT_ZOMBIE.get(), CaldeVioNeo.ANCIENT_GIANT_SKELETON.get(),
                CaldeVioNeo.ANCIENT_GIANT_CREEPER.get(), CaldeVioNeo.ANCIENT_GIANT_ENDERMAN.get()};
        for (int i = 0; i < types.length; i++) {
            // Giants stand 100 blocks apart from x = 11000, so each unload and reload affects one
            // giant only.
            Mob giant = (Mob) spawn(level, types[i], 11000 + 100 * i, 64, 0.5);
            assertEquals(giant.getMaxHealth(), giant.getHealth());
            giant.setHealth(123);
            level.unloadEntities(giant.blockPosition());
            // Reloading builds a new entity from saved data, so a health of 123 kept across it
            // shows damage is saved.
            level.loadEntities(giant.blockPosition());
            Mob loaded = (Mob) level.getEntity(giant.getUUID());
            assertNotSame(giant, loaded);
            assertEquals(123, loaded.getHealth(), types[i]::toString);
        }
    }

    @Test
    void giantsDigNoBlocksWithoutMobGriefing() {
        level.getGameRules().getRule(GameRules.RULE_MOBGRIEFING).set(false, server);
        try {
            EntityType<?>[] diggers = {CaldeVioNeo.ANCIENT_GIANT_ZOMBIE.get(), CaldeVioNeo.ANCIENT_GIANT_SKELETON.get()};
            for (int i = 0; i < diggers.length; i++) {
                int x = 13000 + 100 * i;
                floor(level, new BlockPos(x, 64, 0), 30);
                wall(x + 4);
                spawn(level, diggers[i], x + 0.5, 64, 0.5);
                tough(level, x + 20.5, 0.5);
                tick(100);
                for (int y = 64; y < 76; y++) for (int z = -6; z <= 6; z++) assertFalse(level.getBlockState(new BlockPos(x + 4, y, z)).isAir(), diggers[i]::toString);
            }
        } finally {
            // The rule is set back in finally, so later tests that rely on digging are not
            // affected by a failed check here.
            level.getGameRules().getRule(GameRules.RULE_MOBGRIEFING).set(true, server);
        }
    }

    @Test
    void giantsDropAncientDustAndTheirLoot() {
        // Each row is an entity type followed by triples of item, minimum and maximum count, both
        // inclusive; the enderman must drop exactly 2 nether stars.
        Object[][] loot = {
                {CaldeVioNeo.ANCIENT_GIANT_ZOMBIE.get(), Items.ROTTEN_FLESH, 18, 35},
                {CaldeVioNeo.ANCIENT_GIANT_SKELETON.get(), Items.BONE, 22, 41, Items.ARROW, 28, 55},
                {CaldeVioNeo.ANCIENT_GIANT_CREEPER.get(), Items.GUNPOWDER, 24, 55},
                {CaldeVioNeo.ANCIENT_GIANT_ENDERMAN.get(), Items.NETHER_STAR, 2, 2, Items.ENDER_PEARL, 24, 48, Items.ENDER_EYE, 8, 16}};
        // The killer stands at z = 200, outside every drop-counting box, which spans z from -40 to
        // 40.
        ServerPlayer player = player(level, "Killer", 3000, 64, 200);
        for (int i = 0; i < loot.length; i++) {
            double x = 3000 + 100 * i;
            floor(level, new BlockPos((int) x, 64, 0), 3);
            Mob giant = (Mob) spawn(level, (EntityType<?>) loot[i][0], x, 64, 0.5);
            // Player-attack damage of 1.0E7 kills at once and counts as a kill by the player.
            giant.hurt(giant.damageSources().playerAttack(player), 1.0E7F);
            // Every giant drops exactly one ancient dust when killed.
            assertEquals(1, items(level, CaldeVioNeo.ANCIENT_DUST.get(), x));
            for (int j = 1; j < loot[i].length; j += 3) {
                int n = items(level, (Item) loot[i][j], x);
                assertTrue(n >= (int) loot[i][j + 1] && n <= (int) loot[i][j + 2], loot[i][j] + ": " + n);
            }
            for (ItemEntity drop : level.getEntitiesOfClass(ItemEntity.class, around(x))) {
                // No dropped stack may exceed its item's stack limit, so for example 48 ender
                // pearls must be split into stacks of 16.
                assertTrue(drop.getItem().getCount() <= drop.getItem().getMaxStackSize(), drop.getItem()::toString);
            }
        }
    }
}
