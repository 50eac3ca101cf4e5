package com.caldevio.haloed_blue_apple_55zkw2bc.block;

import net.minecraft.world.level.block.AnvilBlock;

/**
 * Works as the vanilla anvil: using it opens the game's anvil menu at its position, so the
 * amplification gem handler sees its anvil updates. The anvil menu closes at once on blocks
 * outside the minecraft:anvil block tag, which is why the mod's data adds this block to it.
 */
public class DivineAnvilBlock extends AnvilBlock {

    public DivineAnvilBlock(Properties properties) {
        super(properties);
    }
}
