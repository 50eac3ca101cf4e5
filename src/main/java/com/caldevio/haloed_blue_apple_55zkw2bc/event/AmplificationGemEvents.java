/*
 * Gives a player regeneration, resistance and strength while Amplification Gems are carried, with
 * stronger levels for more gems. Once per second on the server, the tick handler counts gem stacks
 * across the main inventory, offhand and armor slots. It maps that count, capped at 4, to effect
 * amplifiers and reapplies all three effects with a four-second duration. The effects stay active
 * while gems are held and run out a few seconds after the gems are gone.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class AmplificationGemEvents {
    /**
     * 80 ticks is four seconds, longer than the 20-tick refresh interval, so the effects do not
     * lapse between refreshes.
     */
    private static final int EFFECT_DURATION_TICKS = 80;

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide) return;
        // Runs once every 20 ticks, one second at the normal tick rate; the timing is based on
        // each player's own tick counter.
        if (player.tickCount % 20 != 0) return;

        // Effects stop scaling past 4 gems
        int count = Math.min(4, countAmplificationGems(player));
        // With no gems, nothing is applied and existing effects simply expire.
        if (count <= 0) return;

        int regenLevel;
        int resistLevel;
        int strengthLevel;

        // Amplifiers are zero-based: 1 shows as level II, 2 as III, 3 as IV and 7 as VIII.
        if (count == 1) {       // 1 gem: Regen II, Resist II, Strength II
            regenLevel = 1;
            resistLevel = 1;
            strengthLevel = 1;
        } else if (count == 2) { // 2 gems: Regen II, Resist II, Strength IV
            regenLevel = 1;
            resistLevel = 1;
            strengthLevel = 3;
        } else if (count == 3) { // 3 gems: Regen IV, Resist II, Strength IV
            regenLevel = 3;
            resistLevel = 1;
            strengthLevel = 3;
        } else {                 // 4 gems: Regen IV, Resist III, Strength VIII
            regenLevel = 3;
            resistLevel = 2;
            strengthLevel = 7;
        }

        // The flags mark the effects as ambient, hide particles and show the icon; re-adding them
        // each second renews the duration.
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, EFFECT_DURATION_TICKS, regenLevel, true, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, EFFECT_DURATION_TICKS, resistLevel, true, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, EFFECT_DURATION_TICKS, strengthLevel, true, false, true));
    }

    // Counts Amplification Gems in the main inventory, offhand and armor slots, up to a cap of 4
    private static int countAmplificationGems(Player player) {
        // Each matching slot adds one regardless of its stack size, so a stack of several gems
        // counts as one.
        int count = 0;
        Inventory inv = player.getInventory();

        for (ItemStack stack : inv.items) {
            if (stack.is(CaldeVioNeo.AMPLIFICATION_GEM.get())) {
                count++;
                // Stops early once four are found, since higher counts would give the same
                // effects.
                if (count >= 4) return 4;
            }
        }
        // The offhand is scanned after the main inventory.
        for (ItemStack stack : inv.offhand) {
            if (stack.is(CaldeVioNeo.AMPLIFICATION_GEM.get())) {
                count++;
                if (count >= 4) return 4;
            }
        }
        // Armor slots are included, so a gem in an armor slot also counts.
        for (ItemStack stack : inv.armor) {
            if (stack.is(CaldeVioNeo.AMPLIFICATION_GEM.get())) {
                count++;
                if (count >= 4) return 4;
            }
        }
        // Fewer than four matching slots: the exact count, possibly zero.
        return count;
    }
}
