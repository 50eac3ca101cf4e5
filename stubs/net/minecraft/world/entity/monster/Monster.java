// Stand-in for Minecraft 1.21.1 (not the game's code): a hostile pathfinding mob worth 5 experience.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 5;
    }

    public static AttributeSupplier.Builder createMonsterAttributes() {
        return createMobAttributes().add(Attributes.ATTACK_DAMAGE);
    }

    /** Plain loot of the vanilla monsters: 0 to max of the item. */
    void dropUpTo(Item item, int max) {
        int count = this.random.nextInt(max + 1);
        if (count > 0) this.spawnAtLocation(new ItemStack(item, count));
    }
}
