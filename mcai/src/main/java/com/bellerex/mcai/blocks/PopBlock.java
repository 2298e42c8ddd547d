package com.bellerex.mcai.blocks;

import net.minecraft.world.level.block.Block;

/** A Homestead pop figure: a plain decorative block placed from its item. */
public class PopBlock extends Block {

    public PopBlock(Properties properties) {
        super(properties);
    }
}
