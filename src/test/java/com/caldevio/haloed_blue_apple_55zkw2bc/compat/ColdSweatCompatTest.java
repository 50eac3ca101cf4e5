/*
 * Starts a server with cold_sweat in the standin.mods property, then checks after one tick that a
 * deity-stage player and a player with divine fire protection have their temperature traits
 * rewritten and their temperature damage cancelled. heated, traits and loss are package-visible
 * because the other test of this package reuses them.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.compat;

import static com.momosoftworks.coldsweat.api.temperature.Temperature.Trait.*;
import static org.junit.jupiter.api.Assertions.*;

import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.DeityPlayerUtil;
import com.momosoftworks.coldsweat.api.temperature.Temperature;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 25 with Cold Sweat loaded: deities and divine fire protection neutralise temperature and its damage. */
class ColdSweatCompatTest extends GameTestSupport {
    @BeforeAll
    static void load() {
        // Set before startServer so the server starts with it.
        System.setProperty("standin.mods", "cold_sweat");
        startServer();
    }

    /**
     * Core 40, cold -30 and body -5 on a fresh player; traits reads them back together with heat
     * and cold resistance, in that order.
     */
    static ServerPlayer heated(String name, int x) {
        ServerPlayer p = player(level, name, x, 64, 0);
        Temperature.set(p, CORE, 40);
        Temperature.set(p, COLD, -30);
        Temperature.set(p, BODY, -5);
        return p;
    }

    static List<Double> traits(ServerPlayer p) {
        return List.of(CORE, COLD, BODY, HEAT_RESISTANCE, COLD_RESISTANCE).stream().map(t -> Temperature.get(p, t)).toList();
    }

    /** Health lost to Cold Sweat damage of the given type. */
    static float loss(ServerPlayer p, String type) {
        float before = p.getHealth();
        // Zeroing invulnerableTime lets back-to-back calls each land a fresh 4-point hit instead
        // of being ignored by the hurt cooldown.
        p.invulnerableTime = 0;
        p.hurt(Temperature.damageSource(type), 4);
        return before - p.getHealth();
    }

    @Test
    void deityTemperatureIsZeroedAndItsColdSweatDamageCancelled() {
        ServerPlayer deity = heated("deity", 0);
        deity.getPersistentData().putBoolean(DeityPlayerUtil.DEITY_STAGE_TAG, true);
        tick(1);
        // All three temperatures go to 0 and both resistances to 1.
        assertEquals(List.of(0.0, 0.0, 0.0, 1.0, 1.0), traits(deity));
        assertEquals(0, loss(deity, "freezing"));
        assertEquals(0, loss(deity, "heatstroke"));
    }

    @Test
    void divineFireProtectionClearsOnlyHeat() {
        ServerPlayer fire = heated("fire", 10), plain = heated("plain", 20);
        ItemStack chest = new ItemStack(Items.DIAMOND_CHESTPLATE);
        enchant(chest, "divine_fire_protection", 1);
        fire.setItemSlot(EquipmentSlot.CHEST, chest);
        tick(1);
        // Only core heat goes to 0 and heat resistance to 1; cold and body stay, so freezing still
        // hurts while heatstroke does not.
        assertEquals(List.of(0.0, -30.0, -5.0, 1.0, 0.0), traits(fire));
        assertEquals(List.of(40.0, -30.0, -5.0, 0.0, 0.0), traits(plain));
        assertEquals(0, loss(fire, "heatstroke"));
        assertNotEquals(0, loss(fire, "freezing"));
        assertEquals(4, loss(plain, "heatstroke"));
    }
}
