// Stand-in for Minecraft 1.21.1 (not the game's code): the crossbow (only its type is used here).
package net.minecraft.world.item;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Properties properties) {
        super(properties);
    }
}
