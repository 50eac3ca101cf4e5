// Stand-in for Minecraft 1.21.1 (not the game's code): what a particle effect is.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
