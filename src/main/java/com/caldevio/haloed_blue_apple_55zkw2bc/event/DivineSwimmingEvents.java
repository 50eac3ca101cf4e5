package com.caldevio.haloed_blue_apple_55zkw2bc.event;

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
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Boosts horizontal speed in water or lava every tick on both sides. Vertical motion is left
 * unchanged.
 */
@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivineSwimmingEvents {
    private static final ResourceLocation DIVINE_SWIMMING_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_swimming");
    /**
     * The top horizontal speed, in blocks per tick, of a player sprint-swimming without enchantments
     * or effects: water drag keeps 0.9 of the motion against a push of 0.02 each tick.
     */
    private static final double PLAIN_TOP_SWIM_SPEED = 0.18D;

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        int level = getFeetEnchantmentLevel(player, DIVINE_SWIMMING_ID);

        if (level <= 0) return;
        if (!player.isInWater() && !player.isInLava()) return;

        Vec3 motion = player.getDeltaMovement();
        // Level 1 gives ×1.2 and level 2 gives ×1.4, applied again each tick on top of the normal
        // fluid drag.
        double multiplier = 1.0D + 0.20D * level;
        // Above the drag the boost would compound every tick, so it stops at the multiplier times
        // the plain top swimming speed; a motion already past that is left as it is.
        double speed = motion.horizontalDistance();
        double cap = PLAIN_TOP_SWIM_SPEED * multiplier;
        if (speed * multiplier > cap) multiplier = Math.max(1.0D, cap / speed);

        player.setDeltaMovement(
                motion.x * multiplier,
                motion.y,
                motion.z * multiplier
        );
    }

    /**
     * Only the feet slot is read, and the level is used as stored, without the sacred sword
     * doubling.
     */
    private static int getFeetEnchantmentLevel(LivingEntity entity, ResourceLocation enchantmentId) {
        ItemStack stack = entity.getItemBySlot(EquipmentSlot.FEET);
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
