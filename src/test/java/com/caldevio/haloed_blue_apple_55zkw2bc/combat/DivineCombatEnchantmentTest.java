/*
 * Checks the divine combat enchantments on a running server: each test arms a player in its own
 * area, puts mobs or players around it, attacks, and compares damage, fire, armour, drops and
 * experience. All helpers share the static level and the area counter, so each armed call moves to
 * a fresh patch 200 blocks further along x and earlier mobs stay out of reach. mob gives 1000
 * health so a hit never kills and health lost equals damage; still turns AI off so the mob stays
 * where it was put.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;
import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;
import com.caldevio.haloed_blue_apple_55zkw2bc.event.DivineProtectionEvents;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.DeityPlayerUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DivineCombatEnchantmentTest extends GameTestSupport {
    /**
     * Indexed in step with IRON, head to feet, so wear and ironSet put each iron piece in its
     * matching slot.
     */
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private static final Item[] IRON = {Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS};
    /**
     * Pre-incremented in armed, so the first area is at x = 200, then 400 and so on.
     */
    private static int area;

    @BeforeAll
    static void load() {
        startServer();
    }

    private static ItemStack ench(Item item, String id, int lvl) {
        ItemStack stack = new ItemStack(item);
        enchant(stack, id, lvl);
        return stack;
    }

    /** A player in a fresh area, x = 200 * n, on a floor, with the weapon, charged. */
    private static ServerPlayer armed(ItemStack weapon) {
        double x = ++area * 200;
        floor(level, BlockPos.containing(x, 64, 0), 6);
        ServerPlayer player = player(level, "P" + area, x + 0.5, 64, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, weapon);
        // Twenty ticks recharge the attack cooldown so the first swing is full strength.
        tick(20);
        return player;
    }

    private static <T extends LivingEntity> T mob(EntityType<T> type, Entity near, double dx, double dz) {
        T mob = spawn(level, type, near.getX() + dx, 64, near.getZ() + dz);
        // MAX_HEALTH must be raised before setHealth, which is clamped to the maximum; swapped,
        // health would stay at the mob's usual cap.
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        mob.setHealth(1000);
        return mob;
    }

    private static Mob still(EntityType<? extends Mob> type, Entity near, double dx, double dz) {
        Mob mob = spawn(level, type, near.getX() + dx, 64, near.getZ() + dz);
        mob.setNoAi(true);
        return mob;
    }

    private static float hit(ServerPlayer attacker, LivingEntity target) {
        // Each hit waits 20 ticks for a full charge, then returns health before minus health
        // after.
        tick(20);
        float before = target.getHealth();
        attacker.attack(target);
        return before - target.getHealth();
    }

    private static void wear(LivingEntity entity, ItemStack... pieces) {
        // Fills slots from head down; passing fewer pieces leaves the lower slots as they were.
        for (int i = 0; i < pieces.length; i++) entity.setItemSlot(ARMOR[i], pieces[i]);
    }

    private static int count(Entity at, Item item) {
        // Sums stack counts of matching item entities within one block around the entity's box, so
        // several entities add up.
        return level.getEntitiesOfClass(ItemEntity.class, at.getBoundingBox().inflate(1), e -> e.getItem().is(item))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    private static int xp(Entity at) {
        return level.getEntitiesOfClass(ExperienceOrb.class, at.getBoundingBox().inflate(1), e -> true)
                .stream().mapToInt(ExperienceOrb::getValue).sum();
    }

    @Test
    void smiteAndBaneAddTwentyPerLevelOnTheirKind() {
        ServerPlayer player = armed(ench(Items.DIAMOND_SWORD, "divine_smite", 3));
        Zombie zombie = mob(EntityType.ZOMBIE, player, 0, 2);
        zombie.getAttribute(Attributes.ARMOR).setBaseValue(0);
        LivingEntity spider = mob(EntityType.SPIDER, player, 3, 2);
        // Diamond sword base 7; divine smite III adds 20 per level on the undead zombie, 7 + 60 =
        // 67, and its armour is 0 so nothing is cut. The spider gets no bonus.
        assertEquals(7 + 60, hit(player, zombie), 0.01);
        assertEquals(7, hit(player, spider), 0.01);
        player.setItemInHand(InteractionHand.MAIN_HAND, ench(Items.DIAMOND_SWORD, "divine_bane_of_arthropods", 3));
        // Bane of arthropods reverses the cases: 67 on the spider, the plain 7 on the zombie.
        assertEquals(7 + 60, hit(player, spider), 0.01);
        assertEquals(7, hit(player, zombie), 0.01);
    }

    @Test
    void divineProtectionCutsAndDodgesUntilPiercingBypassesIt() {
        ServerPlayer attacker = armed(new ItemStack(Items.DIAMOND_SWORD));
        ServerPlayer plain = player(level, "Plain", attacker.getX() + 2, 64, 0);
        ServerPlayer target = player(level, "Protected", attacker.getX() - 2, 64, 0);
        // Raised so that setHealth(100) before the piercing hit is not clamped to 20.
        target.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        wear(plain, ironSet(0));
        // The reference player wears plain iron; the target wears iron with divine protection IV
        // on all four pieces, a total level of 16.
        wear(target, ironSet(4));
        float full = hit(attacker, plain);
        float taken = hit(attacker, target);
        // A protected hit is either dodged entirely or cut to 20% of what the reference player
        // took.
        assertTrue(taken == 0 || Math.abs(taken - full * 0.2F) < 0.01, "taken " + taken);
        // total 16: 80% cut, 16% dodge; total 40: capped at 95% and 35%
        assertEquals(0.16, dodgeRate(target, 0.2F), 0.04);
        // Ten levels per piece makes 40, beyond both caps, so kept is 0.05.
        wear(target, ironSet(10));
        assertEquals(0.35, dodgeRate(target, 0.05F), 0.035);
        attacker.setItemInHand(InteractionHand.MAIN_HAND, ench(Items.DIAMOND_SWORD, "divine_piercing", 1));
        target.setHealth(100);
        // Piercing skips the divine protection and adds the iron set's 15 armour points: 7 + 15 =
        // 22.
        assertEquals(7 + 15, hit(attacker, target), 0.01);
        // The piercing bypass tag must not stay in the target's persistent data after the hit.
        assertFalse(target.getPersistentData().contains(DivineProtectionEvents.PIERCING_BYPASS_TAG));
    }

    /** Full iron armour (15 points), each piece with divine protection at the level (0: none). */
    private static ItemStack[] ironSet(int protection) {
        ItemStack[] set = new ItemStack[4];
        for (int i = 0; i < 4; i++) set[i] = protection > 0 ? ench(IRON[i], "divine_protection", protection) : new ItemStack(IRON[i]);
        return set;
    }

    /** Generic damage of 10 (armour bypassed) many times: each hit is dodged or cut to 10 * kept. */
    private static double dodgeRate(ServerPlayer target, float kept) {
        int dodged = 0;
        for (int i = 0; i < 4000; i++) {
            // Health back to 20 and invulnerableTime to 0 before each hurt; otherwise the hurt
            // cooldown would ignore the next hit, which would then count as a dodge.
            target.setHealth(20);
            target.invulnerableTime = 0;
            target.hurt(level.damageSources().generic(), 10);
            float taken = 20 - target.getHealth();
            if (taken == 0) dodged++;
            else assertEquals(10 * kept, taken, 0.01);
        }
        return dodged / 4000.0;
    }

    @Test
    void divinePiercingBreaksArmourButEternalAndAddsItsValue() {
        ServerPlayer attacker = armed(new ItemStack(Items.DIAMOND_SWORD));
        Zombie plain = mob(EntityType.ZOMBIE, attacker, 2, 2);
        Zombie pierced = mob(EntityType.ZOMBIE, attacker, -2, 2);
        wear(plain, new ItemStack(Items.IRON_HELMET), new ItemStack(Items.IRON_CHESTPLATE));
        // Same plain chestplate on both zombies; only the second one's helmet is eternal.
        wear(pierced, ench(Items.IRON_HELMET, "eternal", 1), new ItemStack(Items.IRON_CHESTPLATE));
        // The plain zombie's armour lowers the base 7, and without piercing its chestplate stays
        // on.
        assertTrue(hit(attacker, plain) < 7);
        assertFalse(plain.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
        attacker.setItemInHand(InteractionHand.MAIN_HAND, ench(Items.DIAMOND_SWORD, "divine_piercing", 1));
        // no armour cut, plus the armour value 2 + 2 + 6
        assertEquals(7 + 10, hit(attacker, pierced), 0.01);
        // The piercing hit breaks the plain chestplate off, while the eternal helmet stays on
        // without damage.
        assertTrue(pierced.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
        assertEquals(0, pierced.getItemBySlot(EquipmentSlot.HEAD).getDamageValue());
    }

    @Test
    void divineFireAspectIgnitesAndAChargedSwingSendsAHeatWave() {
        ServerPlayer player = armed(ench(Items.DIAMOND_SWORD, "divine_fire_aspect", 1));
        Zombie primary = mob(EntityType.ZOMBIE, player, 0, 1.5);
        Zombie ahead = mob(EntityType.ZOMBIE, player, 0, 3);
        Zombie behind = mob(EntityType.ZOMBIE, player, 0, -3);
        player.attack(primary);
        // The struck zombie burns for 180 ticks; the one 3 blocks further along +z burns for 140
        // from the wave and takes damage; the one at -3 z is untouched.
        assertEquals(180, primary.getRemainingFireTicks());
        assertEquals(140, ahead.getRemainingFireTicks());
        assertTrue(ahead.getHealth() < 1000);
        assertFalse(behind.isOnFire());
        assertEquals(1000, behind.getHealth());
        ahead.clearFire();
        // After one tick the next swing is far from charged; the struck zombie still gets 180
        // ticks, and the zombie ahead stays unlit.
        tick(1);
        player.attack(behind);
        assertEquals(180, behind.getRemainingFireTicks());
        assertFalse(ahead.isOnFire());
        LivingEntity blaze = mob(EntityType.BLAZE, player, 3, 0);
        tick(1);
        player.attack(blaze);
        assertTrue(blaze.getRemainingFireTicks() <= 0);

        // A charged swing at air sends one wave, not one for each tick of the swing
        Mob front = still(EntityType.ZOMBIE, player, 0, 3);
        // Twenty ticks give the full charge that the swing at air needs.
        tick(20);
        player.swing(InteractionHand.MAIN_HAND);
        tick(1);
        assertTrue(front.isOnFire());
        front.clearFire();
        tick(5);
        assertFalse(front.isOnFire());
    }

    @Test
    void divineSweepingEdgeSweepsTheMobsInFrontOnAChargedSwing() {
        ServerPlayer player = armed(ench(Items.DIAMOND_SWORD, "divine_sweeping_edge", 1));
        Zombie primary = mob(EntityType.ZOMBIE, player, 0, 1.5);
        Zombie beside = mob(EntityType.ZOMBIE, player, 1, 1.5);
        Zombie behind = mob(EntityType.ZOMBIE, player, 0, -2);
        player.attack(primary);
        // More than 6 damage shows a full hit; the zombie one block to the side takes the same,
        // the one behind none.
        assertTrue(1000 - primary.getHealth() > 6);
        assertEquals(1000 - primary.getHealth(), 1000 - beside.getHealth(), 0.01);
        assertEquals(1000, behind.getHealth());
        // beside is reset, then the uncharged hit on the zombie behind after one tick must leave
        // it alone.
        beside.setHealth(1000);
        tick(1);
        player.attack(behind);
        assertEquals(1000, beside.getHealth());

        // A charged swing at air sweeps once, not on each tick of the swing
        Mob front = still(EntityType.ZOMBIE, player, 0, 1.5);
        tick(20);
        player.swing(InteractionHand.MAIN_HAND);
        tick(1);
        assertTrue(front.getHealth() < 20);
        front.setHealth(20);
        // invulnerableTime is reset so that a second sweep during the next ticks would register as
        // damage rather than be ignored.
        front.invulnerableTime = 0;
        tick(5);
        assertEquals(20, front.getHealth());
    }

    @Test
    void fireProtectionAndDeitiesIgnoreFireAndFeatherFallingIgnoresFalls() {
        ServerPlayer plain = armed(ItemStack.EMPTY);
        ServerPlayer guarded = player(level, "Guarded", plain.getX() + 3, 64, 0.5);
        ServerPlayer deity = player(level, "Deity", plain.getX() - 3, 64, 0.5);
        guarded.setItemSlot(EquipmentSlot.CHEST, ench(Items.IRON_CHESTPLATE, "divine_fire_protection", 1));
        DeityPlayerUtil.activate(deity);
        // Lava goes in each player's own block; flag 3 updates neighbours and sends the change to
        // clients.
        for (ServerPlayer p : new ServerPlayer[] {plain, guarded, deity}) level.setBlock(p.blockPosition(), Blocks.LAVA.defaultBlockState(), 3);
        Zombie feather = spawn(level, EntityType.ZOMBIE, plain.getX() + 60, 74, 0);
        Zombie falling = spawn(level, EntityType.ZOMBIE, plain.getX() + 64, 74, 0);
        // The zombies start at y 74, ten blocks above this floor, one with divine feather falling
        // boots and one with plain boots.
        floor(level, BlockPos.containing(plain.getX() + 62, 64, 0), 8);
        feather.setItemSlot(EquipmentSlot.FEET, ench(Items.IRON_BOOTS, "divine_feather_falling", 1));
        falling.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.IRON_BOOTS));
        tick(1);
        // One tick in lava: the plain player loses 4 and burns, the guarded player keeps 20 unlit,
        // the deity keeps 400 unlit.
        assertEquals(16, plain.getHealth());
        assertTrue(plain.isOnFire());
        assertEquals(20, guarded.getHealth());
        assertFalse(guarded.isOnFire());
        assertEquals(400, deity.getHealth());
        assertFalse(deity.isOnFire());
        // Forty ticks let both zombies land; only the plain-boots zombie loses health from the
        // fall.
        tick(40);
        assertTrue(feather.onGround() && falling.onGround());
        assertEquals(20, feather.getHealth());
        assertTrue(falling.getHealth() < 20);
    }

    @Test
    void divineLootingAddsDropsByMobKindAndMultipliesExperience() {
        ServerPlayer player = armed(new ItemStack(CaldeVioNeo.SACRED_SWORD.get()));
        Mob plain = still(EntityType.ZOMBIE, player, 0, 2);
        player.attack(plain);
        // Without looting a zombie drops at most 2 rotten flesh and 5 experience.
        assertTrue(count(plain, Items.ROTTEN_FLESH) <= 2);
        assertEquals(5, xp(plain));
        // divine looting I on the sacred sword counts as II: experience x4
        player.setItemInHand(InteractionHand.MAIN_HAND, ench(CaldeVioNeo.SACRED_SWORD.get(), "divine_looting", 1));
        Mob zombie = still(EntityType.ZOMBIE, player, 4, 2);
        Mob spider = still(EntityType.SPIDER, player, -4, 2);
        Mob wither = still(EntityType.WITHER, player, 0, -4);
        hit(player, zombie);
        int flesh = count(zombie, Items.ROTTEN_FLESH);
        assertTrue(flesh >= 2 && flesh <= 2 + 6 + 8, "flesh " + flesh);
        assertEquals(20, xp(zombie));
        hit(player, spider);
        assertTrue(count(spider, Items.STRING) >= 2);
        assertEquals(0, count(spider, Items.ROTTEN_FLESH));
        hit(player, wither);
        assertEquals(1 + 2, count(wither, Items.NETHER_STAR));
        // Dropped gear stays one item
        Mob armed = still(EntityType.ZOMBIE, player, 2, -2);
        armed.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        // A drop chance above 1 makes the held sword always drop; looting must not add copies of
        // it.
        armed.setDropChance(EquipmentSlot.MAINHAND, 2.0F);
        hit(player, armed);
        assertEquals(1, count(armed, Items.IRON_SWORD));
    }
}
