/*
 * Checks enchantments that act on server ticks or block breaks: each test places players 10 blocks
 * apart along x, sets items and blocks, advances ticks and compares item components, air supply,
 * motion or drop counts with an unenchanted control.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import static org.junit.jupiter.api.Assertions.*;

import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 20 to 22: eternal, divine respiration and swimming, divine fortune. */
class DivineTickingEnchantmentsTest extends GameTestSupport {
    @BeforeAll
    static void load() {
        startServer();
    }

    private static ItemStack item(Item item, String enchantment, int lvl) {
        ItemStack stack = new ItemStack(item);
        // A null enchantment gives a plain stack, and lvl is ignored.
        if (enchantment != null) enchant(stack, enchantment, lvl);
        return stack;
    }

    @Test
    void eternalRepairsAndUnbreaksOnlyEnchantedItems() {
        ServerPlayer p = player(level, "eternal", 0, 64, 0);
        ItemStack eternal = item(Items.DIAMOND_SWORD, "eternal", 1), plain = item(Items.DIAMOND_SWORD, null, 0);
        eternal.setDamageValue(500);
        plain.setDamageValue(500);
        // Slots 3 and 4 are neither held nor worn, yet the eternal stack there is still repaired.
        p.getInventory().setItem(3, eternal);
        p.getInventory().setItem(4, plain);
        tick(1);
        // The same stack objects are read after the tick, so the change must be made to the stack
        // in the slot rather than by replacing it.
        assertTrue(eternal.has(DataComponents.UNBREAKABLE));
        assertEquals(0, eternal.getDamageValue());
        assertFalse(plain.has(DataComponents.UNBREAKABLE));
        assertEquals(500, plain.getDamageValue());
    }

    @Test
    void respirationKeepsAirUnderWater() {
        ServerPlayer diver = player(level, "diver", 100, 64, 0), plain = player(level, "plain", 110, 64, 0);
        diver.setItemSlot(EquipmentSlot.HEAD, item(Items.DIAMOND_HELMET, "divine_respiration", 1));
        for (ServerPlayer p : List.of(diver, plain)) {
            level.setBlock(p.blockPosition(), Blocks.WATER.defaultBlockState(), 3);
            // Water in the feet and head blocks so each player is fully under water.
            level.setBlock(p.blockPosition().above(), Blocks.WATER.defaultBlockState(), 3);
        }
        tick(40);
        // 300 is full air; the plain player loses one a tick, 300 - 40 = 260.
        assertEquals(300, diver.getAirSupply());
        assertEquals(260, plain.getAirSupply());
    }

    @Test
    void swimmingSpeedsHorizontalMotionInWaterAndLava() {
        ServerPlayer water = player(level, "water", 200, 64, 0), lava = player(level, "lava", 210, 64, 0),
                dry = player(level, "dry", 220, 64, 0), unenchanted = player(level, "unenchanted", 230, 64, 0);
        level.setBlock(water.blockPosition(), Blocks.WATER.defaultBlockState(), 3);
        level.setBlock(lava.blockPosition(), Blocks.LAVA.defaultBlockState(), 3);
        level.setBlock(unenchanted.blockPosition(), Blocks.WATER.defaultBlockState(), 3);
        for (ServerPlayer p : List.of(water, lava, dry)) {
            // dry wears the boots out of liquid; unenchanted stands in water without them.
            p.setItemSlot(EquipmentSlot.FEET, item(Items.DIAMOND_BOOTS, "divine_swimming", 2));
        }
        for (ServerPlayer p : List.of(water, lava, dry, unenchanted)) {
            p.setDeltaMovement(0.1, 0.05, -0.1);
        }
        tick(1);
        // Divine swimming II scales horizontal motion by 1.4, from 0.1 to 0.14, and leaves the
        // vertical 0.05 unchanged, in lava as in water.
        assertVec(new Vec3(0.14, 0.05, -0.14), water.getDeltaMovement());
        assertVec(new Vec3(0.14, 0.05, -0.14), lava.getDeltaMovement());
        assertVec(new Vec3(0.1, 0.05, -0.1), dry.getDeltaMovement());
        assertVec(new Vec3(0.1, 0.05, -0.1), unenchanted.getDeltaMovement());
        // Tick after tick the boost stops at 1.4 times the plain top swimming speed of 0.18
        tick(20);
        assertEquals(0.18 * 1.4, water.getDeltaMovement().horizontalDistance(), 1e-9);
    }

    private static void assertVec(Vec3 expected, Vec3 actual) {
        // Compares by distance so one tolerance covers all three components; the actual vector is
        // the failure message.
        assertEquals(0, expected.distanceTo(actual), 1e-9, actual.toString());
    }

    /** Breaks the block with the tool in hand and returns the counts of the item entities spawned. */
    private static List<Integer> mine(int x, Block block, ItemStack tool) {
        ServerPlayer p = player(level, "miner" + x, x, 64, 0);
        // Slot 0 is a new player's selected hotbar slot, so the tool is in hand.
        p.getInventory().setItem(0, tool);
        BlockPos pos = new BlockPos(x, 64, 2);
        level.setBlock(pos, block.defaultBlockState(), 3);
        // destroyBlock runs the player's own break path, so the held tool's enchantments shape the
        // drops.
        p.gameMode.destroyBlock(pos);
        assertTrue(level.getBlockState(pos).isAir());
        // One count per item entity within one block of the broken block; a large drop may split
        // across several entities.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).stream()
                .map(e -> e.getItem().getCount()).toList();
    }

    @Test
    void fortuneMultipliesDropsButNotTheBlocksOwnItem() {
        // Fortune III gives one stack of 61 coal; fortune IV gives 81, split into 64 and 17.
        assertEquals(List.of(61), mine(300, Blocks.COAL_ORE, item(Items.DIAMOND_PICKAXE, "divine_fortune", 3)));
        assertEquals(List.of(64, 17), mine(310, Blocks.COAL_ORE, item(Items.DIAMOND_PICKAXE, "divine_fortune", 4)));
        // Dirt drops its own item, so no multiplier applies; a sword or an unenchanted pickaxe
        // also yields a single coal.
        assertEquals(List.of(1), mine(320, Blocks.DIRT, item(Items.DIAMOND_PICKAXE, "divine_fortune", 3)));
        assertEquals(List.of(1), mine(330, Blocks.COAL_ORE, item(Items.DIAMOND_SWORD, "divine_fortune", 3)));
        assertEquals(List.of(1), mine(340, Blocks.COAL_ORE, item(Items.DIAMOND_PICKAXE, null, 0)));
    }
}
