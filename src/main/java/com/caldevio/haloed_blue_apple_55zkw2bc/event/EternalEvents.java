/*
 * On every player tick, walks the main inventory, armor and offhand slots and makes each
 * damageable stack with the eternal enchantment unbreakable and fully repaired. applyEternal does
 * the per-stack work, and getTagEnchantmentLevel finds the enchantment by its registry key. The
 * tick handler does not check the side, so it runs wherever PlayerTickEvent.Post fires.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Unbreakable;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class EternalEvents {
    private static final ResourceLocation ETERNAL_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "eternal");

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        Inventory inventory = player.getInventory();

        // Armor and offhand are separate lists in Inventory, so all three are walked to cover
        // every slot a player holds.
        for (ItemStack stack : inventory.items) applyEternal(stack);
        for (ItemStack stack : inventory.armor) applyEternal(stack);
        for (ItemStack stack : inventory.offhand) applyEternal(stack);
    }

    private static void applyEternal(ItemStack stack) {
        if (stack.isEmpty()) return;
        if (!stack.isDamageableItem()) return;

        if (getTagEnchantmentLevel(stack, ETERNAL_ID) <= 0) return;

        // An existing Unbreakable component is kept as it is; a new one is created with false,
        // which hides the unbreakable line in the tooltip.
        if (!stack.has(DataComponents.UNBREAKABLE)) {
            stack.set(DataComponents.UNBREAKABLE, new Unbreakable(false));
        }

        // Damage already taken is reset to 0; the check skips the write when the stack is already
        // whole.
        if (stack.getDamageValue() != 0) {
            stack.setDamageValue(0);
        }
    }

    /**
     * Returns the raw level of the first entry whose key matches, or 0; there is no empty-stack
     * check here because applyEternal checks first.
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
