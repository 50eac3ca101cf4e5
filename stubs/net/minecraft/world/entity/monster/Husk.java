// Stand-in for Minecraft 1.21.1 (not the game's code): the husk (a zombie kind; its loot is in Zombie).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Husk extends Zombie {
    public Husk(EntityType<? extends Husk> entityType, Level level) {
        super(entityType, level);
    }
}
