/*
 * Fires bows with the mod's enchantments on a live server, one arena per test spaced along x, and
 * checks arrow counts, damage, speed and the motion of nearby mobs. A plain bow is checked the
 * same way as the baseline. The off-hand cases show which hand's bow is read, and an arrow with no
 * owner is left unchanged.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.bow;

import static org.junit.jupiter.api.Assertions.*;

import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BowEnchantmentsTest extends GameTestSupport {
    @BeforeAll
    static void load() {
        startServer();
    }

    /** A survival player at (x, 0, 0) on a floor, facing +z, holding a bow with the given enchantments (id, level, ...). */
    private static ServerPlayer archer(int x, int arrows, Object... enchantments) {
        // The floor is laid at y -1, so the archer and the mobs stand at y 0.
        floor(level, new BlockPos(x, 0, 0), 8);
        ServerPlayer player = player(level, "archer" + x, x + 0.5, 0, 0.5);
        ItemStack bow = new ItemStack(Items.BOW);
        // Arguments are read in id-then-level pairs; an id with no colon gets the mod's namespace
        // through enchant.
        for (int i = 0; i < enchantments.length; i += 2) enchant(bow, (String) enchantments[i], (Integer) enchantments[i + 1]);
        player.setItemInHand(InteractionHand.MAIN_HAND, bow);
        if (arrows > 0) player.getInventory().add(new ItemStack(Items.ARROW, arrows));
        return player;
    }

    private static <T extends Mob> T still(EntityType<T> type, double x, double z) {
        T mob = spawn(level, type, x, 0, z);
        // With no AI the mob stays where it is, so any motion comes only from the shot or a push.
        mob.setNoAi(true);
        return mob;
    }

    private static List<Arrow> arrows(ServerPlayer owner) {
        // A box 20,000 blocks wide, filtered by owner so each archer counts only its own arrows.
        return level.getEntitiesOfClass(Arrow.class, new AABB(-1e4, -1e4, -1e4, 1e4, 1e4, 1e4), a -> a.getOwner() == owner);
    }

    /** Draws for 20 ticks (full power) and releases. */
    private static Arrow shoot(ServerPlayer player) {
        useAndHold(player, InteractionHand.MAIN_HAND, 20);
        player.releaseUsingItem();
        return arrows(player).get(0);
    }

    @Test
    void arrowTsunamiFiresEveryThreeTicksWhileHeldWithoutAmmo() {
        ServerPlayer player = archer(0, 0, "arrow_tsunami", 1);
        player.setXRot(-90.0F);
        // With no arrows and aimed straight up, holding for 20 ticks fires 6 arrows, one every
        // three ticks, and the bow is still being used.
        useAndHold(player, InteractionHand.MAIN_HAND, 20);
        assertTrue(player.isUsingItem());
        assertEquals(6, arrows(player).size());
        // Arrows fired without ammo can only be picked up in creative.
        assertEquals(AbstractArrow.Pickup.CREATIVE_ONLY, arrows(player).get(0).pickup);
        player.releaseUsingItem();
        // After release, 9 more ticks add no arrows.
        tick(9);
        assertEquals(6, arrows(player).size());

        // An off-hand tsunami bow is not intercepted: without arrows the plain bow cannot be drawn.
        ServerPlayer offhand = archer(20, 0);
        offhand.setItemInHand(InteractionHand.OFF_HAND, player.getMainHandItem());
        offhand.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        useAndHold(offhand, InteractionHand.OFF_HAND, 9);
        assertFalse(offhand.isUsingItem());
        assertTrue(arrows(offhand).isEmpty());
    }

    @Test
    void divineKnockbackFieldPushesMobsAndTurnsProjectiles() {
        ServerPlayer player = archer(100, 0, "divine_knockback", 1);
        Zombie zombie = still(EntityType.ZOMBIE, 102.5, 0.5);
        // Placed one block east of the archer and moving west toward it.
        Arrow incoming = new Arrow(level, 101.5, 1.0, 0.5, new ItemStack(Items.ARROW), null);
        incoming.setDeltaMovement(-0.3, 0.0, 0.0);
        level.addFreshEntity(incoming);
        useAndHold(player, InteractionHand.MAIN_HAND, 1);
        // A single held tick turns the arrow back east and upward, both faster than 0.5.
        assertTrue(incoming.getDeltaMovement().x > 0.5 && incoming.getDeltaMovement().y > 0.5, "" + incoming.getDeltaMovement());
        tick(9);
        // The zombie started 2 blocks away and is pushed past x 104 within 9 ticks.
        assertTrue(zombie.getX() > 104.0, "pushed to " + zombie.getX());
        // Released without a sneaking charge: no blast.
        Vec3 before = zombie.getDeltaMovement();
        player.releaseUsingItem();
        assertEquals(before, zombie.getDeltaMovement());
        assertFalse(player.isUsingItem());
    }

    @Test
    void divineKnockbackSneakingChargeBlastsOnRelease() {
        ServerPlayer player = archer(200, 0, "divine_knockback", 1);
        Zombie zombie = still(EntityType.ZOMBIE, 202.5, 0.5);
        player.setShiftKeyDown(true);
        // Using the bow on the floor block while sneaking starts the charge. During the 40
        // charging ticks the zombie 2 blocks away is not pushed.
        useOnBlock(player, new BlockPos(200, -1, 0));
        tick(40);
        assertEquals(202.5, zombie.getX(), 1e-6);
        Vec3 before = zombie.getDeltaMovement();
        player.releaseUsingItem();
        // Power 0.75 + 0.45 + 40 * 0.05 = 3.2; at 2 of radius 5: 3.2 * 0.6 sideways, 0.22 + 3.2 * 0.12 up.
        Vec3 push = zombie.getDeltaMovement().subtract(before);
        assertEquals(1.92, push.x, 1e-6);
        assertEquals(0.604, push.y, 1e-6);
    }

    @Test
    void divinePowerRaisesArrowDamageAndSpeed() {
        ServerPlayer player = archer(300, 1, "divine_power", 2);
        Zombie target = still(EntityType.ZOMBIE, 300.5, 6.5);
        Arrow arrow = shoot(player);
        // divine_power II gives base damage 22, compared with the plain bow's 2, and a speed of 3
        // × 1.36 = 4.08. The zombie 6 blocks away dies within 3 ticks.
        assertEquals(22.0, arrow.getBaseDamage(), 1e-9);
        assertEquals(3.0 * 1.36, arrow.getDeltaMovement().length(), 0.1);
        tick(3);
        assertTrue(target.isDeadOrDying());
    }

    @Test
    void divinePowerReadsTheOffhandBowOnlyWhenTheMainHandHasNone() {
        ServerPlayer offhand = archer(700, 1);
        ItemStack powerBow = offhand.getMainHandItem().copy();
        enchant(powerBow, "divine_power", 1);
        offhand.setItemInHand(InteractionHand.OFF_HAND, powerBow);
        offhand.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        useAndHold(offhand, InteractionHand.OFF_HAND, 20);
        offhand.releaseUsingItem();
        assertEquals(12.0, arrows(offhand).get(0).getBaseDamage());

        ServerPlayer both = archer(800, 1);
        both.setItemInHand(InteractionHand.OFF_HAND, powerBow.copy());
        // When the main hand holds a plain bow, that bow is read and the off-hand power bow is
        // ignored.
        assertEquals(2.0, shoot(both).getBaseDamage());

        // A dispensed arrow has no owner: left alone.
        Arrow dispensed = new Arrow(level, 800.5, 1.0, 3.5, new ItemStack(Items.ARROW), null);
        level.addFreshEntity(dispensed);
        assertEquals(2.0, dispensed.getBaseDamage());
    }

    @Test
    void divinePunchAndFlameBurstAroundTheImpactSparingTheShooter() {
        ServerPlayer player = archer(400, 1, "divine_punch", 1, "divine_flame", 1);
        // Aimed straight down, so the arrow lands at the archer's feet. The zombie 2 blocks east
        // is pushed east, and the blaze 2 blocks west is pushed west.
        player.setXRot(90.0F);
        Zombie zombie = still(EntityType.ZOMBIE, 402.5, 0.5);
        Mob blaze = still(EntityType.BLAZE, 398.5, 0.5);
        shoot(player);
        tick(1);
        assertTrue(zombie.getDeltaMovement().x > 0.9, "punch " + zombie.getDeltaMovement());
        assertTrue(blaze.getDeltaMovement().x < -0.9);
        // The zombie drops from 20 to 12 health and catches fire. The blaze and the shooter take
        // no damage, and the shooter is neither burning nor pushed sideways.
        assertEquals(12.0F, zombie.getHealth(), 1e-3);
        assertTrue(zombie.isOnFire());
        assertEquals(blaze.getMaxHealth(), blaze.getHealth());
        assertEquals(player.getMaxHealth(), player.getHealth());
        assertFalse(player.isOnFire());
        assertEquals(0.0, player.getDeltaMovement().horizontalDistanceSqr(), 1e-9);
    }

    @Test
    void plainBowNeedsArrowsAndShootsAsPlainBow() {
        ServerPlayer empty = archer(500, 0);
        useAndHold(empty, InteractionHand.MAIN_HAND, 5);
        // With no arrows a plain bow cannot be drawn.
        assertFalse(empty.isUsingItem());

        ServerPlayer player = archer(600, 2);
        Zombie near = still(EntityType.ZOMBIE, 602.5, 0.5);
        Zombie target = still(EntityType.ZOMBIE, 600.5, 4.5);
        useAndHold(player, InteractionHand.MAIN_HAND, 20);
        // While the plain bow is drawn, no arrow flies and the nearby zombie is not pushed.
        assertTrue(arrows(player).isEmpty());
        assertEquals(602.5, near.getX(), 1e-6);
        player.releaseUsingItem();
        Arrow arrow = arrows(player).get(0);
        // The bow is in slot 0, so the two arrows went to slot 1; one of them is spent.
        assertEquals(1, player.getInventory().items.get(1).getCount());
        assertEquals(2.0, arrow.getBaseDamage());
        assertEquals(3.0, arrow.getDeltaMovement().length(), 0.1);
        tick(3);
        // The target 4 blocks away loses between 0 and 8 health, does not catch fire, and the near
        // zombie gets no horizontal push.
        assertTrue(target.getHealth() < 20.0F && target.getHealth() > 12.0F, "health " + target.getHealth());
        assertFalse(target.isOnFire());
        assertEquals(Vec3.ZERO, near.getDeltaMovement().multiply(1, 0, 1));
    }
}
