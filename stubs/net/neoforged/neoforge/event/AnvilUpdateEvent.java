// Stand-in for NeoForge 21.1 (not NeoForge's code): posted when both anvil inputs are set; an output set here is the result.
package net.neoforged.neoforge.event;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class AnvilUpdateEvent extends Event implements ICancellableEvent {
    private final ItemStack left;
    private final ItemStack right;
    private ItemStack output = ItemStack.EMPTY;
    private long cost;
    private int materialCost;

    /**
     * The name and player arguments are dropped in this stub, while NeoForge's event keeps them
     * and returns them from getName and getPlayer.
     */
    public AnvilUpdateEvent(ItemStack left, ItemStack right, @Nullable String name, long cost, Player player) {
        this.left = left;
        this.right = right;
        this.cost = cost;
    }

    public ItemStack getLeft() {
        return left;
    }

    public ItemStack getRight() {
        return right;
    }

    public ItemStack getOutput() {
        return output;
    }

    public void setOutput(ItemStack output) {
        this.output = output;
    }

    public long getCost() {
        return cost;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public int getMaterialCost() {
        return materialCost;
    }

    public void setMaterialCost(int materialCost) {
        this.materialCost = materialCost;
    }
}
