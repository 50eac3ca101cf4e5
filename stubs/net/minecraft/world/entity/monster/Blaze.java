// Stand-in for Minecraft 1.21.1 (not the game's code): the blaze (its fireball attack is not run here); drops blaze rods.
package net.minecraft.world.entity.monster;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Blaze extends Monster {
    public Blaze(EntityType<? extends Blaze> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.23D)
                .add(Attributes.FOLLOW_RANGE, 48.0D);
    }

    /** 0-1 blaze rod, only when killed by a player. */
    @Override
    protected void dropFromLootTable(DamageSource damageSource, boolean hitByPlayer) {
        if (this.getType() == EntityType.BLAZE && hitByPlayer) this.dropUpTo(Items.BLAZE_ROD, 1);
    }
}
