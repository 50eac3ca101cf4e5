// Stand-in for Minecraft 1.21.1 (not the game's code): a set of enabled features (all content is enabled).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    public static FeatureFlagSet of() {
        return new FeatureFlagSet();
    }
}
