package com.caldevio.haloed_blue_apple_55zkw2bc.block;

import net.minecraft.world.level.block.Block;

/**
 * A plain block with no behaviour of its own. The altar only starts and keeps rituals while this
 * block sits directly below it.
 */
public class AltarSupportBlock extends Block {

    public AltarSupportBlock(Properties properties) {
        super(properties);
    }
}
