/*
 * Multiplies the drops of blocks broken with a pickaxe, axe, shovel or hoe that carries the divine
 * fortune enchantment, except drops of the block's own item. onBlockDrops scales each qualifying
 * drop's count and fills the existing stack up to its maximum size. The surplus is added as new
 * item entities at the block's center. These entities are gathered in a separate list and appended
 * only after the loop, so the loop never visits its own additions.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivineFortuneEvents {

    private static final ResourceLocation DIVINE_FORTUNE_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_fortune");

    private static final int BONUS_PER_LEVEL = 20;

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        ItemStack tool = event.getTool();
        if (tool.isEmpty() || !isValidTool(tool)) {
            return;
        }

        int divineLevel = getTagEnchantmentLevel(tool, DIVINE_FORTUNE_ID);
        if (divineLevel <= 0) {
            return;
        }

        Item blockItem = event.getState().getBlock().asItem();
        List<ItemEntity> extraDrops = new ArrayList<>();

        // Level 1 gives 21 times the original count, and level 3 gives 61 times.
        int multiplier = 1 + (divineLevel * BONUS_PER_LEVEL);

        for (ItemEntity dropEntity : event.getDrops()) {
            ItemStack drop = dropEntity.getItem();
            if (drop.isEmpty() || !shouldBoostDrop(blockItem, drop)) {
                continue;
            }

            int originalCount = drop.getCount();
            if (originalCount <= 0) {
                continue;
            }

            int boostedCount = originalCount * multiplier;
            // The floor of 1 keeps splitCount positive, so the while loop below always ends.
            int maxStackSize = Math.max(1, drop.getMaxStackSize());

            drop.setCount(Math.min(boostedCount, maxStackSize));

            // For example, 2 items at level 3 become 122: the original stack is set to 64 and one
            // extra entity of 58 is added.
            int remaining = boostedCount - drop.getCount();
            while (remaining > 0) {
                int splitCount = Math.min(remaining, maxStackSize);

                // Each extra entity holds its own copy of the drop, so a later change to one stack
                // does not reach the others.
                extraDrops.add(new ItemEntity(
                        event.getLevel(),
                        event.getPos().getX() + 0.5,
                        event.getPos().getY() + 0.5,
                        event.getPos().getZ() + 0.5,
                        drop.copyWithCount(splitCount)
                ));

                remaining -= splitCount;
            }
        }

        if (!extraDrops.isEmpty()) {
            event.getDrops().addAll(extraDrops);
        }
    }

    private static boolean shouldBoostDrop(Item blockItem, ItemStack drop) {
        // Boost every drop except the block's own item.
        return blockItem == null || blockItem != drop.getItem();
    }

    private static boolean isValidTool(ItemStack stack) {
        return stack.is(ItemTags.PICKAXES)
                || stack.is(ItemTags.AXES)
                || stack.is(ItemTags.SHOVELS)
                || stack.is(ItemTags.HOES);
    }

    /**
     * Has no empty-stack check of its own and relies on onBlockDrops returning early for an empty
     * tool; returns the raw level of the first entry whose key matches, or 0.
     */
    private static int getTagEnchantmentLevel(ItemStack stack, ResourceLocation enchantmentId) {
        ItemEnchantments enchantments = stack.getTagEnchantments();
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            Optional<ResourceKey<Enchantment>> keyOpt = holder.unwrapKey();

            if (keyOpt.isPresent() && keyOpt.get().location().equals(enchantmentId)) {
                return entry.getIntValue();
            }
        }

        return 0;
    }
}
