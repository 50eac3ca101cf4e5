/*
 * An unbreakable, fire-resistant, unstackable netherite-tier sword whose damage modifier is 995
 * plus the tier's bonus. Its speed modifier of -2.4 leaves 1.6 attacks per second. It never shows
 * a durability bar, and its enchantability of 30 is returned in place of the tier's.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.component.Unbreakable;

public class SacredSwordItem extends SwordItem {

    public SacredSwordItem(Properties properties) {
        super(
                Tiers.NETHERITE,
                properties
                        .attributes(createAttributes(Tiers.NETHERITE, 995, -2.4F))
                        .fireResistant()
                        .stacksTo(1)
                        .component(DataComponents.UNBREAKABLE, new Unbreakable(false))
        );
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return false;
    }

    @Override
    public int getEnchantmentValue() {
        return 30;
    }
}
