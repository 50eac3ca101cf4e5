/*
 * Exercises the amplification gem on a running server. One test gives players one to five gems and
 * reads three effect amplifiers after a second of ticks. The other drives an anvil menu with
 * quick-move clicks, checking that a gem raises each enchantment to its maximum for fifty levels.
 * It also checks that the anvil gives no result when nothing can be raised or the right input is
 * not a gem. Both tests share the server started once in load() and its overworld `level`.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.item;

import static org.junit.jupiter.api.Assertions.*;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;
import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 23: effects by gems held, and the anvil amplification. */
class AmplificationGemTest extends GameTestSupport {
    @BeforeAll
    static void load() {
        startServer();
    }

    private static ItemStack gem() {
        return new ItemStack(CaldeVioNeo.AMPLIFICATION_GEM.get());
    }

    private static Map<String, Integer> levels(ItemStack stack) {
        Map<String, Integer> levels = new HashMap<>();
        // Keys are registry paths with the namespace dropped, so "divine_smite" and "eternal" can
        // be compared directly; unwrapKey().get() throws for an enchantment holder that has no
        // key.
        stack.getTagEnchantments().entrySet().forEach(e -> levels.put(e.getKey().unwrapKey().get().location().getPath(), e.getIntValue()));
        return levels;
    }

    @Test
    void gemsHeldGiveRegenerationResistanceAndStrengthByCount() {
        // Amplifiers (regeneration, resistance, strength) for 1 to 5 gems; five count as four.
        int[][] expected = {{1, 1, 1}, {1, 1, 3}, {3, 1, 3}, {3, 2, 7}, {3, 2, 7}};
        // A player with no gems, placed apart from the others, gives the baseline: no regeneration
        // at all.
        ServerPlayer none = player(level, "none", -10, 64, 0);
        ServerPlayer[] players = new ServerPlayer[5];
        for (int n = 1; n <= 5; n++) {
            players[n - 1] = player(level, "gems" + n, n * 10, 64, 0);
            // The n - 1 inventory gems go to slots 0, 5, 10, … and the offhand gets one more, so n
            // gems are held in total; for n = 1 the offhand gem is the only one.
            for (int i = 0; i < n - 1; i++) players[n - 1].getInventory().setItem(i * 5, gem());
            players[n - 1].getInventory().offhand.set(0, gem());
        }
        // Twenty ticks, one second, give the held-gem check time to apply its effects.
        tick(20);
        assertFalse(none.hasEffect(MobEffects.REGENERATION));
        for (int n = 1; n <= 5; n++) {
            ServerPlayer p = players[n - 1];
            // getEffect returns null for a missing effect, so every gem count from one to five
            // must grant all three effects or this line throws.
            int[] actual = {p.getEffect(MobEffects.REGENERATION).getAmplifier(),
                    p.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier(), p.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier()};
            assertArrayEquals(expected[n - 1], actual, n + " gems");
        }
    }

    @Test
    void anvilRaisesEachEnchantmentToItsMaxForFiftyLevelsAndOneGem() {
        BlockPos anvil = new BlockPos(100, 64, 2);
        floor(level, anvil, 3);
        level.setBlock(anvil, Blocks.ANVIL.defaultBlockState(), 3);
        ServerPlayer p = player(level, "smith", 100, 64, 0);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        enchant(sword, "divine_smite", 3);
        enchant(sword, "eternal", 1);
        p.getInventory().setItem(0, sword);
        p.getInventory().setItem(1, gem());
        // Sixty levels cover the fifty-level cost checked below and leave 10, which is asserted
        // after the take.
        p.giveExperienceLevels(60);
        useOnBlock(p, anvil);
        AbstractContainerMenu menu = p.containerMenu;
        assertInstanceOf(AnvilMenu.class, menu);
        // Menu slot 30 is hotbar slot 0 (the sword) and 31 is hotbar slot 1 (the gem), after
        // inputs 0–1, result 2 and main inventory 3–29; quick-moving fills input 0 with the sword,
        // then input 1 with the gem.
        menu.clicked(30, 0, ClickType.QUICK_MOVE, p);
        menu.clicked(31, 0, ClickType.QUICK_MOVE, p);
        assertEquals(50, ((AnvilMenu) menu).getCost());
        // Quick-moving the result slot pays the cost and puts the sword into the inventory from
        // the end, so it lands in hotbar slot 8, read below.
        menu.clicked(2, 0, ClickType.QUICK_MOVE, p);
        assertEquals(10, p.experienceLevel);
        // divine_smite goes from 3 to 4 while eternal stays at 1, so a level already at its
        // maximum is left as it is.
        assertEquals(Map.of("divine_smite", 4, "eternal", 1), levels(p.getInventory().getItem(8)));
        // Both inputs empty and no gem left in the main inventory means the gem was used up along
        // with the sword.
        assertEquals(List.of(true, true, true), List.of(menu.getSlot(0).getItem().isEmpty(), menu.getSlot(1).getItem().isEmpty(),
                p.getInventory().items.stream().noneMatch(s -> s.is(CaldeVioNeo.AMPLIFICATION_GEM.get()))));

        // Nothing to raise (all at max), or no gem on the right: no result.
        ItemStack maxed = new ItemStack(Items.DIAMOND_SWORD);
        enchant(maxed, "eternal", 1);
        ItemStack smite = new ItemStack(Items.DIAMOND_SWORD);
        enchant(smite, "divine_smite", 3);
        // Case one: a sword whose only enchantment is already maxed, with a gem. Case two: a
        // raisable sword with a diamond block instead of a gem.
        for (ItemStack[] in : new ItemStack[][] {{maxed, gem()}, {smite, new ItemStack(Items.DIAMOND_BLOCK)}}) {
            // Setting the input slots through the menu makes it compute the result again, so slot
            // 2 can be read right afterwards.
            menu.getSlot(0).set(in[0]);
            menu.getSlot(1).set(in[1]);
            assertTrue(menu.getSlot(2).getItem().isEmpty());
        }
    }
}
