/*
 * Keeps a player's air supply full while underwater or in lava, whenever the head slot carries
 * divine_respiration. The check runs after every player tick, on whichever side fires the event,
 * with no side check. The level is found by resolving the enchantment's registry key to a holder
 * and asking the stack's enchantments for it.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivineRespirationEvents {

    private static final ResourceLocation DIVINE_RESPIRATION_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_respiration");

    /**
     * Built once from the resource location, so each tick only has to look the key up in the
     * level's registry.
     */
    private static final ResourceKey<Enchantment> DIVINE_RESPIRATION_KEY =
            ResourceKey.create(Registries.ENCHANTMENT, DIVINE_RESPIRATION_ID);

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();

        int level = getHelmetLevel(player);
        if (level <= 0) return;

        if (player.isUnderWater() || player.isInLava()) {
            // Setting the air to its maximum each tick, not adding to it, means the air bar never
            // drops while submerged. Outside water and lava, the normal refill applies.
            player.setAirSupply(player.getMaxAirSupply());
        }
    }

    private static int getHelmetLevel(Player player) {
        ItemStack stack = player.getItemBySlot(EquipmentSlot.HEAD);
        if (stack.isEmpty()) return 0;

        // getHolderOrThrow throws if the enchantment is not in the loaded registry, and that would
        // fail the tick for every player wearing a helmet.
        Holder<Enchantment> ench = player.level()
                .registryAccess()
                .registryOrThrow(Registries.ENCHANTMENT)
                .getHolderOrThrow(DIVINE_RESPIRATION_KEY);

        // getLevel returns 0 when the helmet lacks the enchantment, and the caller then stops.
        return stack.getTagEnchantments().getLevel(ench);
    }
}
