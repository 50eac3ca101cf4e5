// Stand-in for Minecraft 1.21.1 (not the game's code): the anvil menu; its result comes from AnvilUpdateEvent.
package net.minecraft.world.inventory;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

public class AnvilMenu extends ItemCombinerMenu {
    private int cost;
    public int repairItemCountCost;

    public AnvilMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, ContainerLevelAccess.NULL);
    }

    public AnvilMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
        super(MenuType.ANVIL, containerId, playerInventory, access);
    }

    @Override
    protected boolean isValidBlock(BlockState state) {
        return state.is(BlockTags.ANVIL);
    }

    // Needs the levels (unless creative) and a cost.
    @Override
    protected boolean mayPickup(Player player, boolean hasStack) {
        return (player.getAbilities().instabuild || player.experienceLevel >= cost) && cost > 0;
    }

    // Charges the levels and uses up the left input and the material count.
    @Override
    protected void onTake(Player player, ItemStack stack) {
        if (!player.getAbilities().instabuild) player.giveExperienceLevels(-cost);
        int materialCost = repairItemCountCost;
        inputSlots.setItem(0, ItemStack.EMPTY);
        ItemStack material = inputSlots.getItem(1);
        if (materialCost > 0 && material.getCount() > materialCost) {
            material.shrink(materialCost);
            inputSlots.setItem(1, material);
        } else {
            inputSlots.setItem(1, ItemStack.EMPTY);
        }
        cost = 0;
    }

    // With both inputs set, AnvilUpdateEvent decides the result, cost and material count (no vanilla combining here).
    @Override
    public void createResult() {
        ItemStack left = inputSlots.getItem(0);
        ItemStack right = inputSlots.getItem(1);
        cost = 0;
        repairItemCountCost = 0;
        resultSlots.setItem(0, ItemStack.EMPTY);
        if (left.isEmpty() || right.isEmpty()) return;
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right, null, 0, player));
        if (event.isCanceled() || event.getOutput().isEmpty()) return;
        resultSlots.setItem(0, event.getOutput());
        cost = (int) event.getCost();
        repairItemCountCost = event.getMaterialCost();
        broadcastChanges();
    }

    public int getCost() {
        return cost;
    }
}
