// Stand-in for Minecraft 1.21.1 (not the game's code): a kind of fluid (empty, water, lava).
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public FluidState defaultFluidState() {
        return defaultState;
    }
}
