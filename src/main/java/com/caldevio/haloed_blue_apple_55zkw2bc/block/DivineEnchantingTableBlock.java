package com.caldevio.haloed_blue_apple_55zkw2bc.block;

import com.caldevio.haloed_blue_apple_55zkw2bc.menu.DivineEnchantingTableMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class DivineEnchantingTableBlock extends Block {

    public DivineEnchantingTableBlock(Properties properties) {
        super(properties);
    }

    /**
     * Opens the divine enchanting table menu, titled with this block's name. The menu is built
     * only on the server; the client gets its copy from the menu type's factory.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide) {
            player.openMenu(new SimpleMenuProvider(
                    (containerId, playerInventory, menuPlayer) -> new DivineEnchantingTableMenu(
                            containerId,
                            playerInventory,
                            ContainerLevelAccess.create(level, pos)
                    ),
                    getName()
            ));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
