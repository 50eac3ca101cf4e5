/*
 * Rewrites the enchantment lines of client-side item tooltips so each level is shown through
 * RomanNumeralUtil. It reads the stack's enchantments and builds one coloured line per
 * enchantment. It then removes old tooltip lines that start with an enchantment's name and inserts
 * the new lines just below the item name. Curses are coloured red and all others gray.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import com.caldevio.haloed_blue_apple_55zkw2bc.util.RomanNumeralUtil;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc", value = Dist.CLIENT)
public class RomanEnchantmentTooltipEvents {

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        if (enchantments == null || enchantments.entrySet().isEmpty()) return;

        List<Component> tooltip = event.getToolTip();
        if (tooltip == null || tooltip.isEmpty()) return;

        List<Component> rebuiltEnchantments = new ArrayList<>();
        List<String> enchantmentPrefixes = new ArrayList<>();

        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            // The name is copied before appending, so the enchantment's own description component
            // is not changed.
            MutableComponent description = entry.getKey().value().description().copy();
            int level = entry.getIntValue();

            // A curse is known by the curse tag in any language, or else by its name.
            rebuiltEnchantments.add(
                    description.copy()
                            .append(Component.literal(" " + RomanNumeralUtil.toRoman(level)))
                            .withStyle(entry.getKey().is(EnchantmentTags.CURSE) || isCurse(entry.getKey().value()) ? ChatFormatting.RED : ChatFormatting.GRAY)
            );

            // The bare name, without a level, is kept to find the old lines to remove.
            enchantmentPrefixes.add(description.getString());
        }

        // Drop the original enchantment lines (line 0 is the item name) before inserting the rebuilt ones
        for (int i = tooltip.size() - 1; i >= 1; i--) {
            // The loop runs backwards so each removal leaves the indices still to visit unchanged;
            // index 0, the item name, is never touched.
            String line = tooltip.get(i).getString();
            if (line == null || line.isEmpty()) continue;

            for (String prefix : enchantmentPrefixes) {
                // A line matches when it is the name alone or the name followed by a space, so a
                // name of Unbreaking matches Unbreaking III.
                if (line.equals(prefix) || line.startsWith(prefix + " ")) {
                    tooltip.remove(i);
                    break;
                }
            }
        }

        // Index 1 places the rebuilt lines right after the item name; the non-empty check above
        // keeps that index valid.
        tooltip.addAll(1, rebuiltEnchantments);
    }

    private static boolean isCurse(Enchantment enchantment) {
        String key = enchantment.description().getString().toLowerCase();
        return key.contains("curse") || key.contains("malédiction") || key.contains("malediction");
    }
}
