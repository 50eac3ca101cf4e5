// Stand-in for Minecraft 1.21.1 (not the game's code): a weapon that shoots ammunition.
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Properties properties) {
        super(properties);
    }
}
