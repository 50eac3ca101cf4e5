/*
 * Checks the divine anvil through the vanilla anvil menu it opens. A Sharpness III diamond sword
 * and an amplification gem go into the two inputs, and the result is taken. The expected outcome
 * is a cost of 50 levels, the menu still open a tick later, the sword back at Sharpness IV, the
 * gem gone and all 50 levels spent.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.block;

import static org.junit.jupiter.api.Assertions.*;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;
import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DivineAnvilTest extends GameTestSupport {

    @BeforeAll
    static void load() {
        startServer();
    }

    @Test
    void divineAnvilAmplifiesWithTheGem() {
        BlockPos pos = new BlockPos(0, 65, 0);
        floor(level, pos, 3);
        level.setBlock(pos, CaldeVioNeo.DIVINE_ANVIL.get().defaultBlockState(), 3);
        ServerPlayer p = player(level, "Smith", 2.5, 65, 0.5);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        enchant(sword, "minecraft:sharpness", 3);
        p.getInventory().setItem(0, sword.copy());
        p.getInventory().setItem(1, new ItemStack(CaldeVioNeo.AMPLIFICATION_GEM.get()));
        p.giveExperienceLevels(50);

        useOnBlock(p, pos);
        AnvilMenu menu = assertInstanceOf(AnvilMenu.class, p.containerMenu);
        // In an anvil menu, slots 0 to 2 are the anvil, so hotbar slots 0 and 1 are menu slots 30
        // and 31.
        menu.clicked(30, 0, ClickType.QUICK_MOVE, p);
        menu.clicked(31, 0, ClickType.QUICK_MOVE, p);
        assertEquals(50, menu.getCost());
        menu.clicked(2, 0, ClickType.QUICK_MOVE, p);
        tick(1);
        assertSame(menu, p.containerMenu, "the anvil tag keeps the menu open");

        // Raises the expected copy to Sharpness IV; the copy placed in the inventory was a
        // separate stack.
        enchant(sword, "minecraft:sharpness", 4);
        assertTrue(p.getInventory().items.stream().anyMatch(s -> ItemStack.isSameItemSameComponents(s, sword)));
        assertTrue(menu.getSlot(1).getItem().isEmpty(), "the gem is used up");
        assertEquals(0, p.experienceLevel);
    }
}
