/*
 * Checks that at night newly added zombies, skeletons and creepers in the overworld, and endermen
 * in the End, are sometimes replaced by an ancient giant of their kind on the floor below, and
 * what prevents it. join adds mobs one at a time through addFreshEntity and counts a false return
 * as a replacement. Unless told to keep them, it checks each giant near the column and discards
 * it, so the cap of four giants never stops later replacements. The level's day time is shared:
 * load sets night, and a test that switches to day sets night again.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.mob;

import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.AncientGiantZombieEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The two tests stand over 128 blocks apart, out of reach of each other's giants (the cap's reach). */
class GiantNightSpawnTest extends GameTestSupport {
    private static final List<EntityType<? extends Mob>> OVERWORLD = List.of(EntityType.ZOMBIE, EntityType.SKELETON, EntityType.CREEPER);

    @BeforeAll
    static void load() {
        startServer();
        // 13000 is night in the 24000-tick vanilla day; 1000, used below, is day.
        level.setDayTime(13000);
    }

    private static String id(EntityType<?> type) {
        // The key's path, e.g. zombie, so its giant's path is expected to be ancient_giant_zombie.
        return BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath();
    }

    /** Adds n mobs of the type over the column at x; counts those replaced by their giant on the floor (discarded unless kept). */
    private static int join(ServerLevel in, EntityType<? extends Mob> type, int x, int n, boolean keep) {
        int replaced = 0;
        for (int i = 0; i < n; i++) {
            Mob mob = type.create(in);
            // Added six blocks above the floor; a replacing giant is expected to stand at block
            // (x, 64, 0).
            mob.moveTo(x + 0.5, 70, 0.5, 0, 0);
            if (!in.addFreshEntity(mob)) {
                replaced++;
                // With keep, the empty list leaves giants in place so the cap fills up.
                for (Mob giant : keep ? List.<Mob>of() : giants(in, x)) {
                    assertEquals("ancient_giant_" + id(type), id(giant.getType()));
                    assertEquals(new BlockPos(x, 64, 0), giant.blockPosition());
                    giant.discard();
                }
            }
            // Discarded either way, so ordinary mobs don't pile up over the column.
            mob.discard();
        }
        return replaced;
    }

    private static List<Mob> giants(ServerLevel in, int x) {
        return in.getEntitiesOfClass(Mob.class, new AABB(x - 30, -64, -30, x + 30, 320, 30),
                e -> id(e.getType()).startsWith("ancient_giant"));
    }

    @Test
    void nightReplacesOneInTwentyOverworldMobsAndOneInHundredEndEndermen() {
        floor(level, new BlockPos(0, 64, 0), 0);
        for (EntityType<? extends Mob> type : OVERWORLD) {
            int replaced = join(level, type, 0, 2000, false);
            // 2000 mobs at one in twenty expect about 100 giants; 55 to 145 leaves room for
            // chance. 10000 endermen at one in a hundred below also expect about 100.
            assertTrue(replaced > 55 && replaced < 145, type + ": " + replaced);
        }
        // The cap of four counts every kind: four giant zombies keep skeletons and creepers too
        for (EntityType<? extends Mob> type : OVERWORLD) join(level, type, 0, 300, true);
        assertEquals(4, giants(level, 0).stream().filter(e -> e instanceof AncientGiantZombieEntity).count());
        assertEquals(4, giants(level, 0).size());

        ServerLevel end = server.getLevel(Level.END);
        floor(end, new BlockPos(0, 64, 0), 0);
        int replaced = join(end, EntityType.ENDERMAN, 0, 10000, false);
        assertTrue(replaced > 55 && replaced < 145, "endermen: " + replaced);
        // Zombies are expected never to be replaced in the End.
        assertEquals(0, join(end, EntityType.ZOMBIE, 0, 400, false));
    }

    @Test
    void mobsLoadedAgainAtNightAreNotReplaced() {
        floor(level, new BlockPos(1600, 64, 0), 0);
        level.setDayTime(1000);
        for (EntityType<? extends Mob> type : OVERWORLD) {
            for (int i = 0; i < 100; i++) {
                Mob mob = type.create(level);
                mob.moveTo(1600.5, 70, 0.5, 0, 0);
                assertTrue(level.addFreshEntity(mob));
            }
        }
        level.setDayTime(13000);
        level.unloadEntities(new BlockPos(1600, 64, 0));
        // The 300 mobs were added by day; unloading and loading them again at night must not count
        // as a fresh join.
        level.loadEntities(new BlockPos(1600, 64, 0));
        assertEquals(0, giants(level, 1600).size());
        assertEquals(300, level.getEntitiesOfClass(Mob.class, new AABB(1570, -64, -30, 1630, 320, 30)).size());
    }

    @Test
    void noOverworldGiantByDayOrWithoutOpenSkyOrSolidFloor() {
        // No floor is laid at 1200, so mobs there come down on this water.
        level.setBlock(new BlockPos(1200, 63, 0), Blocks.WATER.defaultBlockState(), 3);
        floor(level, new BlockPos(1000, 64, 0), 0);
        // Eleven blocks above the floor and two off along x and z, this block still leaves room
        // for giants; the same block at 74 below stops every kind.
        level.setBlock(new BlockPos(1002, 75, 2), Blocks.WATER.defaultBlockState(), 3);
        assertTrue(join(level, EntityType.ZOMBIE, 1000, 400, false) > 0);
        level.setBlock(new BlockPos(1002, 74, 2), Blocks.WATER.defaultBlockState(), 3);
        for (EntityType<? extends Mob> type : OVERWORLD) {
            assertEquals(0, join(level, type, 1000, 400, false), type + " under a block");
            assertEquals(0, join(level, type, 1200, 400, false), type + " on water");
        }
        level.setDayTime(1000);
        floor(level, new BlockPos(1400, 64, 0), 0);
        for (EntityType<? extends Mob> type : OVERWORLD) assertEquals(0, join(level, type, 1400, 400, false), type + " by day");
        level.setDayTime(13000);
    }
}
