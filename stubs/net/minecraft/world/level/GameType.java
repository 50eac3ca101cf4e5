// Stand-in for Minecraft 1.21.1 (not the game's code): the four game modes.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    SPECTATOR;

    /** Sets the ability flags this mode grants. */
    public void updatePlayerAbilities(Abilities abilities) {
        abilities.mayfly = this == CREATIVE || this == SPECTATOR;
        abilities.instabuild = this == CREATIVE;
        abilities.invulnerable = this == CREATIVE || this == SPECTATOR;
        abilities.flying = this == SPECTATOR || (this == CREATIVE && abilities.flying);
        abilities.mayBuild = this == SURVIVAL || this == CREATIVE;
    }
}
