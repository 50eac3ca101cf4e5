// Stand-in for Minecraft 1.21.1 (not the game's code): the ends and rules of a block ray trace.
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public Block block() { return block; }
    public Fluid fluid() { return fluid; }

    /** Which block shapes stop the ray; every non-fluid block here is a full cube. */
    public enum Block {
        COLLIDER,
        OUTLINE
    }

    /** Which fluids stop the ray. */
    public enum Fluid {
        NONE
    }
}
