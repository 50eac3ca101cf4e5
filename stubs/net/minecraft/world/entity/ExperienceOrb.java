// Stand-in for Minecraft 1.21.1 (not the game's code): an experience orb holding a value; award splits an amount into orbs.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private final int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(EntityType.EXPERIENCE_ORB, level);
        this.setPos(x, y, z);
        this.value = value;
    }

    public int getValue() { return value; }

    /** Spawns orbs whose values (powers of two) add up to the amount. */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            int value = Integer.highestOneBit(amount);
            amount -= value;
            level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, value));
        }
    }
}
