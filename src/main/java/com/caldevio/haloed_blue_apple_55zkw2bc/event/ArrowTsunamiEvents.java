/*
 * Keeps a right-click draw going for main-hand bows carrying the arrow_tsunami enchantment and, on
 * the server, turns each held draw into a stream of arrows. The two click handlers start item use
 * and cancel the click; the Start handler stretches the draw and resets a per-player counter; the
 * Tick handler advances that counter and fires on every third tick; the Stop handler drops it.
 * FIRE_TICKS is the only shared state, keyed by player UUID across every level, and its entries
 * are written only on the server.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Tsunami keeps the bow's normal right-click charge animation.
 *
 * While the player holds right-click and has Tsunami on the item,
 * this fires one arrow every 3 ticks.
 *
 * It only applies to bows.
 */
@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class ArrowTsunamiEvents {
    private static final ResourceLocation ARROW_TSUNAMI_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "arrow_tsunami");

    /**
     * Ticks since the current draw began, per player. Start resets an entry to 0, Tick increments
     * it, Stop removes it.
     */
    private static final Map<UUID, Integer> FIRE_TICKS = new HashMap<>();
    private static final int SHOT_INTERVAL_TICKS = 3;

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // =========================================================
        // TSUNAMI BOW START
        // =========================================================
        //
        // RightClickItem fires while using an item in the air.
        // We cancel it and force the normal player charge animation instead.
        // =========================================================

        Player player = event.getEntity();

        // An off-hand bow is left to normal handling even if it has the enchantment.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        ItemStack stack = event.getItemStack();

        if (!(stack.getItem() instanceof BowItem)) return;
        if (getTagEnchantmentLevel(stack, ARROW_TSUNAMI_ID) <= 0) return;

        // Force the normal player use animation.
        player.startUsingItem(event.getHand());

        // Cancelling keeps the bow's own click handling from running after startUsingItem, and
        // CONSUME is the result reported for the click.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.CONSUME);
    }

    /**
     * Clicking a block with the bow would otherwise go to the block, for example opening a
     * container, instead of starting the draw.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Same as above, but for looking at blocks/containers while trying to shoot Tsunami.
        Player player = event.getEntity();

        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        ItemStack stack = event.getItemStack();

        if (!(stack.getItem() instanceof BowItem)) return;
        if (getTagEnchantmentLevel(stack, ARROW_TSUNAMI_ID) <= 0) return;

        player.startUsingItem(event.getHand());

        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.CONSUME);
    }

    @SubscribeEvent
    public static void onUseStart(LivingEntityUseItemEvent.Start event) {
        // Start fires on both client and server, so both sides get the same long duration and keep
        // the charge animation in step.
        if (!(event.getEntity() instanceof Player player)) return;

        ItemStack stack = event.getItem();

        if (!(stack.getItem() instanceof BowItem)) return;
        if (getTagEnchantmentLevel(stack, ARROW_TSUNAMI_ID) <= 0) return;

        // Let the normal player charge animation still happen.
        event.setDuration(72000);
        // 72000 ticks is one hour at 20 ticks per second, so the draw lasts until release. The
        // counter, kept by the server alone, restarts at 0 on every new draw.
        if (!player.level().isClientSide()) FIRE_TICKS.put(player.getUUID(), 0);
    }

    @SubscribeEvent
    public static void onUseTick(LivingEntityUseItemEvent.Tick event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // The client's tick events stop here, so arrows, particles and sounds are made only on the
        // server.
        if (!(player.level() instanceof ServerLevel level)) return;

        ItemStack bow = event.getItem();

        if (!(bow.getItem() instanceof BowItem)) return;
        if (getTagEnchantmentLevel(bow, ARROW_TSUNAMI_ID) <= 0) return;

        // Counting restarts from the 0 written by Start: ticks 1 and 2 return early, tick 3 fires,
        // then ticks 6, 9 and so on. getOrDefault covers a draw with no entry yet.
        int tick = FIRE_TICKS.getOrDefault(player.getUUID(), 0) + 1;
        FIRE_TICKS.put(player.getUUID(), tick);

        if (tick % SHOT_INTERVAL_TICKS != 0) {
            return;
        }

        fireTsunamiArrow(level, player, bow);
    }

    @SubscribeEvent
    public static void onUseStop(LivingEntityUseItemEvent.Stop event) {
        if (!(event.getEntity() instanceof Player player)) return;

        ItemStack stack = event.getItem();

        if (!(stack.getItem() instanceof BowItem)) return;
        if (getTagEnchantmentLevel(stack, ARROW_TSUNAMI_ID) <= 0) return;

        // Removing the entry keeps the map from holding players who are not drawing.
        if (!player.level().isClientSide()) FIRE_TICKS.remove(player.getUUID());
    }

    /**
     * Arrows are built from a fresh arrow stack, so nothing in this method takes arrows from the
     * player's inventory. shootFromRotation uses speed 2.8 and inaccuracy 1.0 along the player's
     * current look direction.
     */
    private static void fireTsunamiArrow(ServerLevel level, Player player, ItemStack bow) {
        Arrow arrow = new Arrow(level, player, new ItemStack(Items.ARROW), bow);

        // Survival players can't collect these arrows, so the stream never turns into free
        // ammunition.
        arrow.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
        arrow.setCritArrow(false);

        // Accuracy is still player-controlled.
        arrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 2.8F, 1.0F);

        // The arrow is added only after its motion is set, so it enters the world already flying.
        level.addFreshEntity(arrow);

        // Four crit particles burst at the arrow's starting point with little spread and no speed.
        level.sendParticles(
                ParticleTypes.CRIT,
                arrow.getX(),
                arrow.getY(),
                arrow.getZ(),
                4,
                0.05D,
                0.05D,
                0.05D,
                0.0D
        );

        // A null player means everyone nearby hears the shot, the shooter included. Volume is 0.65
        // and pitch is raised to 1.35.
        level.playSound(
                null,
                player.getX(),
                player.getY(),
                player.getZ(),
                SoundEvents.ARROW_SHOOT,
                SoundSource.PLAYERS,
                0.65F,
                1.35F
        );
    }

    /**
     * Compares each enchantment's registry id with enchantmentId and returns its level. It returns
     * 0 when the stack is empty, when no entry matches, or when a holder has no key.
     */
    private static int getTagEnchantmentLevel(ItemStack stack, ResourceLocation enchantmentId) {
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
