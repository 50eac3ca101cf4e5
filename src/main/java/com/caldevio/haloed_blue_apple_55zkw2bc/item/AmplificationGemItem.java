/*
 * A gem item that always shows the enchantment glint and whose tooltip gains three translated
 * lines, always in the same order.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class AmplificationGemItem extends Item {

    public AmplificationGemItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    /**
     * The lines are added on every tooltip build, whatever the flag or stack holds, in gold, then
     * yellow, then gray; their text comes from the translation keys.
     */
    @Override
    public void appendHoverText(ItemStack stack,
                                Item.TooltipContext context,
                                List<Component> tooltipComponents,
                                TooltipFlag tooltipFlag) {

        tooltipComponents.add(Component.translatable("tooltip.haloed_blue_apple_55zkw2bc.amplification_gem.passive")
                .withStyle(ChatFormatting.GOLD));

        tooltipComponents.add(Component.translatable("tooltip.haloed_blue_apple_55zkw2bc.amplification_gem.anvil")
                .withStyle(ChatFormatting.YELLOW));

        tooltipComponents.add(Component.translatable("tooltip.haloed_blue_apple_55zkw2bc.amplification_gem.cap")
                .withStyle(ChatFormatting.GRAY));
    }
}
