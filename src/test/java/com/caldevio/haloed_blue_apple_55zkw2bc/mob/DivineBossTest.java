/*
 * Checks two boss mobs against a survival player built by armoured: one who survives any single
 * hit, with an iron helmet and an eternal diamond chestplate. nextHit ticks the shared server
 * until that player's health changes, and the loss is taken as one hit's damage. Each test builds
 * its player at its own x, 0, 1000 or 2000, so the fights stay apart.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.mob;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;
import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.DemonicFallenAngelEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.DivineAvatarEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DivineBossTest extends GameTestSupport {
    /**
     * A million health keeps the player alive through a 1020 hit, so the health lost is the whole
     * hit.
     */
    private static final float HP = 1.0E6F;

    @BeforeAll
    static void load() {
        startServer();
    }

    /** A player at x with health to spare (and no food to regenerate it), an iron helmet and an eternal diamond chestplate. */
    private static ServerPlayer armoured(double x) {
        floor(level, new BlockPos((int) x, 64, 0), 20);
        ServerPlayer player = player(level, "P" + x, x + 0.5, 64, 0.5);
        player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(HP);
        player.setHealth(HP);
        // Vanilla natural regeneration needs a food level of at least 18, so at 17 health only
        // drops between hits.
        player.getFoodData().setFoodLevel(17);
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        ItemStack chest = new ItemStack(Items.DIAMOND_CHESTPLATE);
        enchant(chest, "eternal", 1);
        player.setItemSlot(EquipmentSlot.CHEST, chest);
        return player;
    }

    /** Ticks until the player is hit (at most the limit); returns the damage taken. */
    private static float nextHit(ServerPlayer player, int limit) {
        float before = player.getHealth();
        // Stops at the first tick that changes health, or after limit ticks; with no hit it
        // returns 0, which the stun test relies on.
        for (int i = 0; i < limit && player.getHealth() == before; i++) tick(1);
        return before - player.getHealth();
    }

    @Test
    void avatarStrikesForThousandPlusArmourAndBreaksAllButEternalArmour() {
        ServerPlayer player = armoured(0);
        spawn(level, CaldeVioNeo.DIVINE_AVATAR.get(), 0.5, 66, 8.5);
        float hit = nextHit(player, 400);
        assertTrue(player.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        assertFalse(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
        // 1000 attack damage, its own armour bonus and divine piercing's: 10 each, as the broken helmet counts until the next tick
        assertEquals(1020, hit);
        // Only the chestplate is left, with armour 8, and the player is now in creative: the
        // expected 1008 is 1000 plus that 8 counted once.
        player.setGameMode(GameType.CREATIVE);
        assertEquals(1008, nextHit(player, 400));
    }

    @Test
    void avatarTakesOnlySacredSwordHitsWhichStunItAndDropsTheCreativeApple() {
        ServerPlayer player = armoured(1000);
        DivineAvatarEntity avatar = spawn(level, CaldeVioNeo.DIVINE_AVATAR.get(), 1000.5, 66, 6.5);
        tick(20);
        player.attack(avatar);
        assertEquals(avatar.getMaxHealth(), avatar.getHealth());
        assertTrue(avatar.isNoGravity());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CaldeVioNeo.SACRED_SWORD.get()));
        // Changing the held item resets vanilla's attack charge, so 20 ticks pass before the sword
        // swing.
        tick(20);
        player.attack(avatar);
        assertTrue(avatar.getHealth() < avatar.getMaxHealth());
        assertFalse(avatar.isNoGravity(), "stunned");
        // The avatar must land no hit for 190 ticks and fly again after 20 more, so the stun is
        // expected to end within 210 ticks of the sword hit.
        assertEquals(0, nextHit(player, 190), "no strikes while stunned");
        tick(20);
        assertTrue(avatar.isNoGravity(), "flies again");
        // A ten-million player-attack hurt is expected to kill it outright, so its drop can be
        // counted.
        avatar.hurt(avatar.damageSources().playerAttack(player), 1.0E7F);
        assertTrue(avatar.isDeadOrDying());
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, new AABB(980, 0, -40, 1040, 100, 40),
                e -> e.getItem().is(CaldeVioNeo.CREATIVE_HALOED_BLUE_APPLE.get())).size());
    }

    @Test
    void fallenAngelHitsWithItsOwnAttackDamageThroughArmour() {
        ServerPlayer player = armoured(2000);
        DemonicFallenAngelEntity angel = spawn(level, CaldeVioNeo.DEMONIC_FALLEN_ANGEL.get(), 2003.5, 64, 0.5);
        float hit = nextHit(player, 100);
        assertSame(player, angel.getTarget());
        assertTrue(player.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        // 40 attack damage, no armour reduction, plus the armour value (10 until the broken helmet's tick)
        assertEquals(50, hit);
    }
}
