// Stand-in for Minecraft 1.21.1 (not the game's code): a player's 36 main slots (0-8 hotbar), 4 armour slots (36-39) and offhand (40).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> items = emptyList(36);
    public final List<ItemStack> armor = emptyList(4);
    public final List<ItemStack> offhand = emptyList(1);
    private final List<List<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    private static List<ItemStack> emptyList(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
        return Arrays.asList(stacks);
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    // Finds the list and index of a container slot; null when out of range.
    private List<ItemStack> listFor(int slot) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) {
                return slot >= 0 ? list : null;
            }
            slot -= list.size();
        }
        return null;
    }

    private int indexIn(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    // Tops up matching stacks, then fills empty main slots; what does not fit stays in the stack.
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // The game first tops up the selected hotbar stack and then the offhand before other main
        // slots; here only main slots are topped up, in index order.
        for (ItemStack held : items) {
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack) && held.getCount() < held.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                held.grow(moved);
                stack.shrink(moved);
                if (stack.isEmpty()) {
                    return true;
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.split(stack.getMaxStackSize()));
            }
        }
        return stack.isEmpty();
    }

    public int getContainerSize() {
        return 41;
    }

    public boolean isEmpty() {
        return compartments.stream().flatMap(List::stream).allMatch(ItemStack::isEmpty);
    }

    public ItemStack getItem(int slot) {
        List<ItemStack> list = listFor(slot);
        return list == null ? ItemStack.EMPTY : list.get(indexIn(slot));
    }

    public void setItem(int slot, ItemStack stack) {
        List<ItemStack> list = listFor(slot);
        if (list != null) {
            list.set(indexIn(slot), stack);
        }
    }

    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        return stack.isEmpty() || count <= 0 ? ItemStack.EMPTY : stack.split(count);
    }

    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    /**
     * The game counts changes here; this stub does nothing.
     */
    public void setChanged() {
    }

    public boolean stillValid(Player player) {
        return !this.player.isRemoved();
    }

    public void clearContent() {
        for (List<ItemStack> list : compartments) {
            list.replaceAll(stack -> ItemStack.EMPTY);
        }
    }

    // Drops every stack around the player (on death).
    public void dropAll() {
        for (List<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isEmpty()) {
                    player.drop(list.get(i), true, false);
                    list.set(i, ItemStack.EMPTY);
                }
            }
        }
    }
}
