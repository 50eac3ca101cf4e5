/*
 * Lists altar ritual kinds, with NONE meaning no ritual, and adds predicates for testing a kind.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.altar;

public enum DivineAltarRitualType {
    NONE,
    DIVINE_ANVIL,
    DIVINE_ENCHANTING_TABLE,
    HARDCORE_REVIVE,
    APPLE_OF_DEITY,
    DIVINE_AVATAR,
    SACRED_SWORD;

    public boolean isActive() {
        return this != NONE;
    }

    public boolean isRevival() {
        return this == HARDCORE_REVIVE;
    }

    public boolean isApple() {
        return this == APPLE_OF_DEITY;
    }

    public boolean isSacredSword() {
        return this == SACRED_SWORD;
    }

    public boolean isAvatar() {
        return this == DIVINE_AVATAR;
    }

    /**
     * True only for APPLE_OF_DEITY, SACRED_SWORD and DIVINE_AVATAR. The anvil, table and revive
     * rituals are active but are not boss rituals.
     */
    public boolean isBossRitual() {
        return isApple() || isSacredSword() || isAvatar();
    }
}
