package com.caldevio.haloed_blue_apple_55zkw2bc.menu;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;
import com.caldevio.haloed_blue_apple_55zkw2bc.event.AmplificationGemAnvilEvents;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * One input and one take-only result. The "Upgrade" button raises every enchantment of the input
 * by one level with no cap, for 100 experience levels.
 */
public class DivineEnchantingTableMenu extends AbstractContainerMenu {
    /**
     * The screen's "Upgrade" button sends this id, and its "Cost: 100 levels" text names this
     * price.
     */
    public static final int UPGRADE_BUTTON_ID = 0;
    private static final int REQUIRED_LEVELS = 100;

    // Slot indices: input, result, then 27 inventory slots and 9 hotbar slots.
    private static final int INPUT_SLOT = 0;
    private static final int RESULT_SLOT = 1;
    private static final int INVENTORY_START = 2;
    private static final int HOTBAR_START = INVENTORY_START + 27;
    private static final int HOTBAR_END = HOTBAR_START + 9;

    private final Container inputContainer = new SimpleContainer(1);
    private final Container resultContainer = new SimpleContainer(1);
    private final ContainerLevelAccess access;

    /**
     * Used by the menu type on the client, where no block position is known.
     */
    public DivineEnchantingTableMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, ContainerLevelAccess.NULL);
    }

    public DivineEnchantingTableMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
        super(CaldeVioNeo.DIVINE_ENCHANTING_TABLE_MENU.get(), containerId);
        this.access = access;

        // Positions match the slot backgrounds drawn by DivineEnchantingTableScreen.
        this.addSlot(new Slot(inputContainer, 0, 56, 35));
        this.addSlot(new Slot(resultContainer, 0, 116, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }

    public boolean playerHasRequiredLevels(Player player) {
        return player.getAbilities().instabuild || player.experienceLevel >= REQUIRED_LEVELS;
    }

    /**
     * The result slot must be empty, so an earlier result is never overwritten.
     */
    public boolean canUpgrade(Player player) {
        return playerHasRequiredLevels(player)
                && resultContainer.getItem(0).isEmpty()
                && !AmplificationGemAnvilEvents.amplifyEnchantments(inputContainer.getItem(0), true).isEmpty();
    }

    /**
     * Runs on the server when the screen's button is clicked. The screen checks canUpgrade too,
     * but only the server's check counts.
     */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id != UPGRADE_BUTTON_ID || !canUpgrade(player)) {
            return false;
        }

        // Past the vanilla cap: this table is the one place that path is used.
        resultContainer.setItem(0, AmplificationGemAnvilEvents.amplifyEnchantments(inputContainer.getItem(0), true));
        inputContainer.removeItem(0, 1);
        if (!player.getAbilities().instabuild) {
            player.giveExperienceLevels(-REQUIRED_LEVELS);
        }
        return true;
    }

    /**
     * Shift-click: the table's slots go to the player's inventory; inventory stacks go to the
     * input, or else between the main inventory and the hotbar.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index == INPUT_SLOT || index == RESULT_SLOT) {
            if (!this.moveItemStackTo(stack, INVENTORY_START, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (!this.moveItemStackTo(stack, INPUT_SLOT, INPUT_SLOT + 1, false)) {
            boolean inInventory = index < HOTBAR_START;
            if (!this.moveItemStackTo(stack, inInventory ? HOTBAR_START : INVENTORY_START, inInventory ? HOTBAR_END : HOTBAR_START, false)) {
                return ItemStack.EMPTY;
            }
        }

        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stack);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, CaldeVioNeo.DIVINE_ENCHANTMENT_TABLE.get());
    }

    /**
     * The table keeps no items: the input, and a result not yet taken, go back to the player.
     * The client copy has no level access, so only the server gives items back.
     */
    @Override
    public void removed(Player player) {
        super.removed(player);
        this.access.execute((level, pos) -> {
            this.clearContainer(player, inputContainer);
            this.clearContainer(player, resultContainer);
        });
    }
}
