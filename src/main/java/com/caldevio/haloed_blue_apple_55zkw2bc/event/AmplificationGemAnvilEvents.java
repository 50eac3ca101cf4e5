/*
 * Lets an anvil raise each enchantment on an item by one level when an Amplification Gem is in the
 * right slot. The anvil handler checks both slots, delegates to amplifyEnchantments with the
 * normal level cap enforced, and publishes the result at a fixed experience cost while consuming
 * one gem. The public amplifyEnchantments also takes a flag that lifts the cap, and it returns an
 * empty stack whenever nothing changed.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class AmplificationGemAnvilEvents {

    // Experience level cost of an amplification in the anvil.
    public static final int AMPLIFICATION_COST = 50;

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left  = event.getLeft();
        ItemStack right = event.getRight();

        if (left.isEmpty() || right.isEmpty()) return;
        if (!right.is(CaldeVioNeo.AMPLIFICATION_GEM.get())) return;

        // Passing false keeps each enchantment at or below its own maximum level.
        ItemStack output = amplifyEnchantments(left, false);

        // Returning without setting an output leaves the anvil's default handling in place.
        if (output.isEmpty()) return;

        event.setOutput(output);
        event.setCost(AMPLIFICATION_COST);
        // Only one gem is consumed, even when the right slot holds a stack of them.
        event.setMaterialCost(1);
    }

    public static ItemStack amplifyEnchantments(ItemStack input, boolean bypassVanillaCap) {
        // Reads stored enchantments for enchanted books and regular ones otherwise, so books can
        // be amplified too.
        ItemEnchantments enchants = EnchantmentHelper.getEnchantmentsForCrafting(input);
        if (enchants.entrySet().isEmpty()) return ItemStack.EMPTY;

        // The mutable copy starts with every existing level; the loop walks the unmodified
        // original.
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(enchants);
        boolean anyApplied = false;

        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchants.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            int currentLevel = entry.getIntValue();
            // Example: Unbreaking at 2 with a max of 3 becomes 3, while Sharpness at its max of 5
            // is skipped. With the bypass, a level already at Integer.MAX_VALUE is not
            // incremented, so +1 cannot overflow.
            int cap = bypassVanillaCap ? Integer.MAX_VALUE : holder.value().getMaxLevel();
            if (currentLevel < cap) {
                mutable.set(holder, currentLevel + 1);
                anyApplied = true;
            }
        }

        // If every enchantment is already capped, no output is produced.
        if (!anyApplied) return ItemStack.EMPTY;

        ItemStack result = input.copy();
        // The output is always a single item, regardless of the input stack size.
        result.setCount(1);
        EnchantmentHelper.setEnchantments(result, mutable.toImmutable());
        return result;
    }
}
