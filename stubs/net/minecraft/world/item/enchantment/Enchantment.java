// Stand-in for Minecraft 1.21.1 (not the game's code): an enchantment as data (read from its JSON definition).
package net.minecraft.world.item.enchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.tags.EnchantmentTags;

public record Enchantment(Component description, Enchantment.EnchantmentDefinition definition) {
    public int getMaxLevel() {
        return definition.maxLevel();
    }

    // "<name> <level>", the level left out for single-level enchantments; curses red, others gray.
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = enchantment.value().description().copy();
        name.withStyle(enchantment.is(EnchantmentTags.CURSE) ? ChatFormatting.RED : ChatFormatting.GRAY);
        if (level != 1 || enchantment.value().getMaxLevel() != 1) {
            name.append(" ").append(Component.translatable("enchantment.level." + level));
        }
        return name;
    }

    public record EnchantmentDefinition(int maxLevel) {
    }
}
