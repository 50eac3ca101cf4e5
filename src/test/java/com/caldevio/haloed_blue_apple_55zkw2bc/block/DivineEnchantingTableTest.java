/*
 * Runs as the client so the table's screen can be opened for real. A player opens the table and
 * shift-clicks a stack from hotbar slot 0 into the input. One test checks that the Upgrade button
 * stays off until 100 levels and that the server raises every enchantment by one. The other checks
 * the refusals, creative mode, and that closing the table gives back the input and any untaken
 * result.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.block;

import static org.junit.jupiter.api.Assertions.*;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;
import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;
import com.caldevio.haloed_blue_apple_55zkw2bc.menu.DivineEnchantingTableMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Loaded as the client, so the table's screen can be opened and its button pressed. */
class DivineEnchantingTableTest extends GameTestSupport {
    private static final BlockPos TABLE = new BlockPos(0, 65, 0);

    @BeforeAll
    static void load() {
        start(Dist.CLIENT);
        // The table is placed once for the class; each call to opened adds a new player beside it.
        floor(level, TABLE, 4);
        level.setBlock(TABLE, CaldeVioNeo.DIVINE_ENCHANTMENT_TABLE.get().defaultBlockState(), 3);
    }

    /** A player beside the table holding the stack in the first hotbar slot, who opens the table and shift-clicks it in. */
    private static ServerPlayer opened(ItemStack held) {
        ServerPlayer p = player(level, "Mage", 2.5, 65, 0.5);
        p.getInventory().setItem(0, held);
        useOnBlock(p, TABLE);
        // The table's two slots and 27 inventory slots come first, so menu slot 29 is hotbar slot
        // 0; a shift-click from there goes to the input.
        p.containerMenu.clicked(29, 0, ClickType.QUICK_MOVE, p);
        return p;
    }

    private static ItemStack sword(int sharpness, int unbreaking) {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        enchant(sword, "minecraft:sharpness", sharpness);
        enchant(sword, "minecraft:unbreaking", unbreaking);
        return sword;
    }

    @Test
    void upgradeButtonRaisesEveryEnchantmentPastTheCapFor100Levels() {
        ServerPlayer p = opened(sword(5, 3));
        // 99 levels, one short of the price.
        p.giveExperienceLevels(99);
        AbstractContainerMenu server = p.containerMenu;
        Minecraft mc = Minecraft.getInstance();
        mc.joinStandIn(p);
        // What the open-screen and slot packets do on the client.
        DivineEnchantingTableMenu client = CaldeVioNeo.DIVINE_ENCHANTING_TABLE_MENU.get().create(server.containerId, mc.player.getInventory());
        client.getSlot(0).set(server.getSlot(0).getItem().copy());
        MenuScreens.open(CaldeVioNeo.DIVINE_ENCHANTING_TABLE_MENU.get(), client, CaldeVioNeo.DIVINE_ENCHANTMENT_TABLE.get().getName());
        // The first child of the screen is the Upgrade button, and clicks land 5 pixels inside its
        // corner.
        AbstractWidget upgrade = mc.screen.children().get(0);
        int x = upgrade.getX() + 5, y = upgrade.getY() + 5;

        assertFalse(upgrade.active, "off below 100 levels");
        assertFalse(mc.screen.mouseClicked(x, y, 0));
        p.giveExperienceLevels(1);
        // Once the player reaches 100 levels, a single client tick turns the button on.
        mc.tick();
        assertTrue(upgrade.active);
        assertTrue(mc.screen.mouseClicked(x, y, 0));

        // Sharpness 5 becomes 6 and Unbreaking 3 becomes 4, both past their vanilla caps. The
        // input is used up and 100 levels drop to 0.
        assertTrue(ItemStack.isSameItemSameComponents(sword(6, 4), server.getSlot(1).getItem()));
        assertTrue(server.getSlot(0).getItem().isEmpty());
        assertEquals(0, p.experienceLevel);
    }

    @Test
    void upgradeRulesAndClosingGiveBackTheItems() {
        ServerPlayer p = opened(new ItemStack(Items.IRON_SWORD));
        p.giveExperienceLevels(100);
        // A plain iron sword has no enchantments to raise, so the button is refused and no levels
        // are taken.
        assertFalse(p.containerMenu.clickMenuButton(p, 0), "nothing to raise");
        assertEquals(100, p.experienceLevel);
        p.closeContainer();

        p = opened(sword(1, 1));
        p.setGameMode(GameType.CREATIVE);
        assertTrue(p.containerMenu.clickMenuButton(p, 0), "creative needs no levels");
        // The creative upgrade left sword(2, 2) in the result slot. A new sword(2, 1) goes into
        // the input, and the button is refused because the result slot is not empty.
        p.getInventory().setItem(0, sword(2, 1));
        p.containerMenu.clicked(29, 0, ClickType.QUICK_MOVE, p);
        assertFalse(p.containerMenu.clickMenuButton(p, 0), "an untaken result is not overwritten");
        p.closeContainer();
        for (ItemStack back : new ItemStack[] {sword(2, 2), sword(2, 1)}) {
            assertTrue(p.getInventory().items.stream().anyMatch(s -> ItemStack.isSameItemSameComponents(s, back)), "result and input come back");
        }
    }
}
