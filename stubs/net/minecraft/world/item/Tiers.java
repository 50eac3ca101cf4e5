// Stand-in for Minecraft 1.21.1 (not the game's code): the vanilla tool materials.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    IRON(250, 6.0F, 2.0F, 14),
    DIAMOND(1561, 8.0F, 3.0F, 10),
    NETHERITE(2031, 9.0F, 4.0F, 15);

    private final int uses;
    /**
     * Kept but never read; the game's Tier returns it from getSpeed.
     */
    private final float speed;
    private final float damage;
    private final int enchantmentValue;

    Tiers(int uses, float speed, float damage, int enchantmentValue) {
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
    }

    public int getUses() {
        return uses;
    }

    public float getAttackDamageBonus() {
        return damage;
    }

    public int getEnchantmentValue() {
        return enchantmentValue;
    }
}
