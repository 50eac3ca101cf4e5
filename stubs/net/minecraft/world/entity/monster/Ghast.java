// Stand-in for Minecraft 1.21.1 (not the game's code): the ghast (its fireball attack is not run here); drops ghast tears and gunpowder.
package net.minecraft.world.entity.monster;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Ghast extends Mob implements Enemy {
    public Ghast(EntityType<? extends Ghast> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 5;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0D).add(Attributes.FOLLOW_RANGE, 100.0D);
    }

    /** 0-1 ghast tear and 0-2 gunpowder. */
    @Override
    protected void dropFromLootTable(DamageSource damageSource, boolean hitByPlayer) {
        if (this.getType() != EntityType.GHAST) return;
        // Looting adds nothing to either count here, unlike the game's ghast loot table, where it
        // raises both.
        int tears = this.random.nextInt(2);
        int gunpowder = this.random.nextInt(3);
        if (tears > 0) this.spawnAtLocation(new ItemStack(Items.GHAST_TEAR, tears));
        if (gunpowder > 0) this.spawnAtLocation(new ItemStack(Items.GUNPOWDER, gunpowder));
    }
}
