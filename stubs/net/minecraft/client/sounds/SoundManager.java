// Stand-in for Minecraft 1.21.1 (not the game's code): the client sound manager; playing does nothing.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void play(SoundInstance sound) {
    }
}
