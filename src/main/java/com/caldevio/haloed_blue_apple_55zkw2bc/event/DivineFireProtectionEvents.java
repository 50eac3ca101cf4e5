/*
 * Cancels fire damage to, and puts out burning on, any player that DeityPlayerUtil.isDeity accepts
 * and any living entity whose chest-slot item carries the divine fire protection enchantment. The
 * incoming-damage handler stops each fire hit before it lands. The player tick handler clears
 * burning on every tick, so a protected player who steps out of lava does not keep burning between
 * hits. Both handlers find the enchantment through getChestEnchantmentLevel and keep no state
 * between calls.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import com.caldevio.haloed_blue_apple_55zkw2bc.util.DeityPlayerUtil;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivineFireProtectionEvents {

    private static final ResourceLocation DIVINE_FIRE_PROTECTION_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_fire_protection");

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();

        // The deity check comes first and needs no enchantment, so such a player is shielded from
        // fire even with an empty chest slot; the early return skips the enchantment lookup.
        if (target instanceof net.minecraft.world.entity.player.Player player) {
            if (DeityPlayerUtil.isDeity(player) && isFireDamage(event)) {
                event.setCanceled(true);
                player.clearFire();
                player.setRemainingFireTicks(0);
                return;
            }
        }

        // Any level above zero gives full immunity; the size of the level is not used beyond this
        // check.
        int level = getChestEnchantmentLevel(target, DIVINE_FIRE_PROTECTION_ID);
        if (level <= 0) return;

        if (isFireDamage(event)) {
            event.setCanceled(true);
            target.clearFire();
            target.setRemainingFireTicks(0);
        }
    }

    /**
     * Only players are covered here, so a non-player entity with the enchantment is shielded by
     * the damage handler alone; there is no side check, so this also clears fire on the client's
     * copy of the player.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();

        if (DeityPlayerUtil.isDeity(player)) {
            if (player.isOnFire()) {
                player.clearFire();
            }
            player.setRemainingFireTicks(0);
            return;
        }

        int level = getChestEnchantmentLevel(player, DIVINE_FIRE_PROTECTION_ID);
        if (level <= 0) return;

        if (player.isOnFire()) {
            player.clearFire();
        }

        player.setRemainingFireTicks(0);
    }

    /**
     * The tag check covers most fire sources on its own; the listed damage types still match even
     * if the tag's contents change.
     */
    private static boolean isFireDamage(LivingIncomingDamageEvent event) {
        return event.getSource().is(net.minecraft.tags.DamageTypeTags.IS_FIRE)
                || event.getSource().is(net.minecraft.world.damagesource.DamageTypes.IN_FIRE)
                || event.getSource().is(net.minecraft.world.damagesource.DamageTypes.ON_FIRE)
                || event.getSource().is(net.minecraft.world.damagesource.DamageTypes.LAVA)
                || event.getSource().is(net.minecraft.world.damagesource.DamageTypes.HOT_FLOOR)
                || event.getSource().is(net.minecraft.world.damagesource.DamageTypes.CAMPFIRE)
                || event.getSource().is(net.minecraft.world.damagesource.DamageTypes.FIREBALL)
                || event.getSource().is(net.minecraft.world.damagesource.DamageTypes.UNATTRIBUTED_FIREBALL);
    }

    /**
     * Reads only the chest slot and returns the stored, unscaled level of the first entry whose
     * registry key matches; an empty slot, a missing enchantment or a holder with no key gives 0.
     */
    private static int getChestEnchantmentLevel(LivingEntity entity, ResourceLocation enchantmentId) {
        ItemStack stack = entity.getItemBySlot(EquipmentSlot.CHEST);
        if (stack.isEmpty()) return 0;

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
