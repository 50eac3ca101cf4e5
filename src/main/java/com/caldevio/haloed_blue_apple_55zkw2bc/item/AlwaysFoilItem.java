/*
 * An item whose stacks always show the enchantment glint, whatever their components hold; both
 * apple items extend it.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AlwaysFoilItem extends Item {

    public AlwaysFoilItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }
}
