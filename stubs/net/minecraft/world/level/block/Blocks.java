// Stand-in for Minecraft 1.21.1 (not the game's code): the vanilla blocks the mod and its jobs use.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().noCollission().air()));
    /**
     * The drop supplier stands in for the game's loot tables and ignores the tool, so stone gives
     * cobblestone even with silk touch, where the game drops stone.
     */
    public static final Block STONE = register("stone", new Block(props(1.5F, 6.0F)), () -> Blocks.COBBLESTONE);
    public static final Block COBBLESTONE = register("cobblestone", new Block(props(2.0F, 6.0F)));
    public static final Block DIRT = register("dirt", new Block(props(0.5F, 0.5F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(props(0.6F, 0.6F)), () -> Blocks.DIRT);
    public static final Block BEDROCK = register("bedrock", new Block(props(-1.0F, 3600000.0F)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER,
            props(100.0F, 100.0F).noCollission()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA,
            props(100.0F, 100.0F).noCollission()));
    public static final Block COAL_ORE = register("coal_ore", new Block(props(3.0F, 3.0F)), () -> Items.COAL);
    public static final Block GOLD_BLOCK = register("gold_block", new Block(props(3.0F, 6.0F)));
    /**
     * A plain Block here, where the game uses TntBlock, which can be lit and explode.
     */
    public static final Block TNT = register("tnt", new Block(props(0.0F, 0.0F)));
    public static final Block OBSIDIAN = register("obsidian", new Block(props(50.0F, 1200.0F)));
    public static final Block CHEST = register("chest", new ChestBlock(props(2.5F, 2.5F)));
    public static final Block DIAMOND_BLOCK = register("diamond_block", new Block(props(5.0F, 6.0F)));
    public static final Block ENCHANTING_TABLE = register("enchanting_table", new Block(props(5.0F, 1200.0F)));
    public static final Block EMERALD_BLOCK = register("emerald_block", new Block(props(5.0F, 6.0F)));
    public static final Block ANVIL = register("anvil", new AnvilBlock(props(5.0F, 1200.0F)));
    public static final Block END_STONE = register("end_stone", new Block(props(3.0F, 9.0F)));
    public static final Block NETHERITE_BLOCK = register("netherite_block", new Block(props(50.0F, 1200.0F)));

    /** Hardness (negative: unbreakable) and explosion resistance. */
    private static Properties props(float hardness, float resistance) {
        return Properties.of().strength(hardness, resistance);
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }

    private static Block register(String name, Block block, Supplier<? extends ItemLike> drop) {
        block.drop = drop;
        return register(name, block);
    }
}
