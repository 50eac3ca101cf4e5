// Stand-in for Minecraft 1.21.1 (not the game's code): the wither skeleton (a skeleton kind; its loot is in AbstractSkeleton).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WitherSkeleton extends AbstractSkeleton {
    public WitherSkeleton(EntityType<? extends WitherSkeleton> entityType, Level level) {
        super(entityType, level);
    }
}
