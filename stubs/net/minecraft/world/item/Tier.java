// Stand-in for Minecraft 1.21.1 (not the game's code): a tool material.
package net.minecraft.world.item;

public interface Tier {
    int getUses();

    float getAttackDamageBonus();

    int getEnchantmentValue();
}
