/*
 * Checks the End treasure map item. Used in the End, it turns into a named filled map and leaves a
 * chest of loot sealed with obsidian in the player's column. Used in the overworld, it fails,
 * stays in the hand and sends the player a message. use() puts a fresh map in the main hand and
 * runs the server game mode's useItem, as a right click from the client would.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.item;

import static org.junit.jupiter.api.Assertions.*;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;
import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 26: the End treasure map. */
class EndTreasureMapTest extends GameTestSupport {
    @BeforeAll
    static void load() {
        startServer();
    }

    private static InteractionResult use(ServerPlayer p) {
        // A new map on every call means each use starts from an unused item, whatever was held
        // before.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CaldeVioNeo.END_TREASURE_MAP.get()));
        return p.gameMode.useItem(p, p.level(), p.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    @Test
    void inTheEndBuriesTreasureAndGivesAFilledMap() {
        ServerLevel end = server.getLevel(Level.END);
        floor(end, new BlockPos(0, 64, 0), 2);
        ServerPlayer p = player(end, "explorer", 0.5, 64, 0.5);
        // A consuming result, followed by the check that the hand now holds a filled map, shows
        // the map item was replaced.
        assertTrue(use(p).consumesAction());
        ItemStack map = p.getMainHandItem();
        assertTrue(map.is(Items.FILLED_MAP));
        assertEquals("End Treasure Map", map.getHoverName().getString());

        // The End around is void, so the chest is buried 3 below the top of the player's own column.
        BlockPos chestPos = new BlockPos(0, 61, 0);
        // Obsidian straight above and below the chest position seals it in.
        assertEquals(Blocks.OBSIDIAN, end.getBlockState(chestPos.above()).getBlock());
        assertEquals(Blocks.OBSIDIAN, end.getBlockState(chestPos.below()).getBlock());
        ChestBlockEntity chest = assertInstanceOf(ChestBlockEntity.class, end.getBlockEntity(chestPos));
        List<ItemStack> loot = new ArrayList<>();
        // 27 is the slot count of a single chest; only slots that are not empty are collected.
        for (int i = 0; i < 27; i++) if (!chest.getItem(i).isEmpty()) loot.add(chest.getItem(i));
        // Five block kinds, the book and at least one nether star stack already make seven, so
        // seven stacks means one stack of each.
        assertEquals(7, loot.size());
        int stars = loot.stream().filter(s -> s.is(Items.NETHER_STAR)).mapToInt(ItemStack::getCount).sum();
        // The nether star total across stacks must lie between 12 and 24 inclusive.
        assertTrue(stars >= 12 && stars <= 24, "nether stars " + stars);
        for (var block : List.of(Items.DIAMOND_BLOCK, Items.EMERALD_BLOCK, Items.GOLD_BLOCK, Items.NETHERITE_BLOCK, CaldeVioNeo.DIVINE_GEM.get())) {
            assertTrue(loot.stream().anyMatch(s -> s.is(block)), block.toString());
        }
        ItemStack book = loot.stream().filter(s -> s.is(Items.ENCHANTED_BOOK)).findFirst().orElseThrow();
        // The book's stored enchantments must be exactly one, from the mod's own namespace and at
        // level 1.
        var stored = net.minecraft.world.item.enchantment.EnchantmentHelper.getEnchantmentsForCrafting(book).entrySet();
        assertEquals(1, stored.size());
        var entry = stored.iterator().next();
        assertEquals(CaldeVioNeo.MODID, entry.getKey().unwrapKey().get().location().getNamespace());
        assertEquals(1, entry.getIntValue());
    }

    @Test
    void elsewhereOnlyAMessageAndAFailedUse() {
        // `level` is the overworld, where the map must refuse to work.
        ServerPlayer p = player(level, "lost", 0, 64, 0);
        assertEquals(InteractionResult.FAIL, use(p));
        assertTrue(p.getMainHandItem().is(CaldeVioNeo.END_TREASURE_MAP.get()));
        // The last entry in clientMessages is the most recent message sent to the player.
        assertEquals("This map only works in the End.", p.clientMessages.get(p.clientMessages.size() - 1).getString());
    }
}
