// Stand-in for Minecraft 1.21.1 (not the game's code): the fluid in a block (source fluids only).
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid type;

    public FluidState(Fluid type) {
        this.type = type;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }
}
