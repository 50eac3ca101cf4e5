// Stand-in for Minecraft 1.21.1 (not the game's code): a menu of slots shared by a screen and the server.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    @Nullable
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    // Open while the block is still there and the player within 8 blocks of it.
    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && isNear(player, pos), true);
    }

    static boolean isNear(Player player, BlockPos pos) {
        // The reach is a fixed 8 blocks here; the game uses the player's block interaction range
        // plus 4.
        return player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    // Left (0) or right (1) click, or shift-click (QUICK_MOVE), on a slot.
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Only these two click kinds are handled; the game also handles swaps, clones, throws,
        // collecting and drag-splitting.
        if (clickType == ClickType.QUICK_MOVE) {
            if (slotId < 0) return;
            Slot slot = slots.get(slotId);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
        } else if (clickType == ClickType.PICKUP) {
            if (slotId == SLOT_CLICKED_OUTSIDE) {
                if (!carried.isEmpty()) player.drop(button == 0 ? carried : carried.split(1), true);
                if (button == 0) carried = ItemStack.EMPTY;
                return;
            }
            if (slotId < 0) return;
            Slot slot = slots.get(slotId);
            ItemStack inSlot = slot.getItem();
            if (inSlot.isEmpty()) {
                if (!carried.isEmpty()) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
            } else if (slot.mayPickup(player)) {
                if (carried.isEmpty()) {
                    ItemStack taken = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
                    carried = taken;
                    slot.onTake(player, taken);
                } else if (slot.mayPlace(carried)) {
                    if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                        carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                    } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                        slot.set(carried);
                        carried = inSlot;
                    }
                } else if (ItemStack.isSameItemSameComponents(inSlot, carried)
                        && inSlot.getCount() + carried.getCount() <= carried.getMaxStackSize()) {
                    ItemStack taken = slot.remove(inSlot.getCount());
                    carried.grow(taken.getCount());
                    slot.onTake(player, taken);
                }
            }
        }
        broadcastChanges();
    }

    // Merges into matching stacks first, then fills empty slots, between start and end (exclusive).
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack other = slot.getItem();
                if (other.isEmpty() || !ItemStack.isSameItemSameComponents(stack, other)) continue;
                int max = slot.getMaxStackSize(other);
                int total = other.getCount() + stack.getCount();
                if (total <= max) {
                    stack.setCount(0);
                    other.setCount(total);
                } else if (other.getCount() < max) {
                    stack.shrink(max - other.getCount());
                    other.setCount(max);
                } else {
                    continue;
                }
                slot.setChanged();
                moved = true;
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = slots.get(i);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                moved = true;
                break;
            }
        }
        return moved;
    }

    // Gives back what the cursor holds.
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            if (!player.getInventory().add(carried)) player.drop(carried, false);
            carried = ItemStack.EMPTY;
        }
    }

    // Gives the container's items to the player (dropping what does not fit).
    protected void clearContainer(Player player, Container container) {
        // Items always go to the inventory first in this stub, while the game drops them all if
        // the player is dead or disconnected.
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (!stack.isEmpty() && !player.getInventory().add(stack)) player.drop(stack, false);
        }
    }

    // Syncing to the client is not needed in the stand-in.
    public void broadcastChanges() {
    }

    public void slotsChanged(Container container) {
        broadcastChanges();
    }
}
