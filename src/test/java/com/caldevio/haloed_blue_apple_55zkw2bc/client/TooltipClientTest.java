/*
 * Checks tooltip text as the client builds it: a client-side game starts once and a viewer player
 * joins, then each test turns an item's tooltip into plain strings and compares them. The last
 * test calls the Roman numeral helper directly, including zero, negatives and the integer
 * extremes.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.client;

import static org.junit.jupiter.api.Assertions.*;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;
import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.RomanNumeralUtil;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 23 (gem tooltip) and 24: tooltips as the client builds them. */
class TooltipClientTest extends GameTestSupport {
    @BeforeAll
    static void load() {
        // A viewer must join before any test runs, because tooltip passes
        // Minecraft.getInstance().player to getTooltipLines.
        start(Dist.CLIENT);
        Minecraft.getInstance().joinStandIn(player(level, "viewer", 0, 64, 0));
    }

    /**
     * Maps each component to its plain text in display order, so tests compare words without
     * styling; the first entry is the item name.
     */
    private static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.of(level), Minecraft.getInstance().player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
    }

    @Test
    void gemTooltipShowsItsThreeLines() {
        assertEquals(List.of("Amplification Gem",
                "Carried: Regeneration, Resistance and Strength, stronger with each gem (up to 4)",
                "Anvil: raises each enchantment by one level (50 levels, one gem)",
                "Stops at each enchantment's maximum level"), tooltip(new ItemStack(CaldeVioNeo.AMPLIFICATION_GEM.get())));
    }

    @Test
    void enchantmentLinesUseRomanNumerals() {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        enchant(sword, "divine_smite", 3);
        enchant(sword, "divine_sharpness", 40);
        // Line 0 is the item name; the game's own lines (e.g. "Divine Sharpness enchantment.level.40") are gone.
        assertEquals(List.of("Divine Smite III", "Divine Sharpness XL"), tooltip(sword).subList(1, 3));
        // Three lines means the name plus exactly the two enchantment lines; a bare sword's
        // tooltip is its name alone.
        assertEquals(3, tooltip(sword).size());
        assertEquals(1, tooltip(new ItemStack(Items.DIAMOND_SWORD)).size());
    }

    @Test
    void toRomanWritesNumeralsAndDigitsBelowOne() {
        // Worked examples: 255 is CC + L + V, and 4999 is MMMM + CM + XC + IX; numbers below one
        // come back as plain digits.
        assertEquals(List.of("I", "IV", "IX", "XL", "CCLV", "MMMMCMXCIX", "0", "-3"),
                List.of(1, 4, 9, 40, 255, 4999, 0, -3).stream().map(RomanNumeralUtil::toRoman).toList());
        // Only checks that the extremes do not throw; their text is not compared.
        assertDoesNotThrow(() -> List.of(Integer.MAX_VALUE, Integer.MIN_VALUE).forEach(RomanNumeralUtil::toRoman));
    }
}
