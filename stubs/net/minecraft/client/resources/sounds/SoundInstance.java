// Stand-in for Minecraft 1.21.1 (not the game's code): a sound to play (sounds are silent here).
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
