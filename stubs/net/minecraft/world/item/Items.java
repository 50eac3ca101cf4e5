// Stand-in for Minecraft 1.21.1 (not the game's code): the vanilla items used here, registered in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STONE = block(Blocks.STONE);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
    public static final Item BEDROCK = block(Blocks.BEDROCK);
    public static final Item COAL_ORE = block(Blocks.COAL_ORE);
    public static final Item OBSIDIAN = block(Blocks.OBSIDIAN);
    public static final Item END_STONE = block(Blocks.END_STONE);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item TNT = block(Blocks.TNT);
    public static final Item GOLD_BLOCK = block(Blocks.GOLD_BLOCK);
    public static final Item DIAMOND_BLOCK = block(Blocks.DIAMOND_BLOCK);
    public static final Item EMERALD_BLOCK = block(Blocks.EMERALD_BLOCK);
    public static final Item NETHERITE_BLOCK = block(Blocks.NETHERITE_BLOCK);
    public static final Item ENCHANTING_TABLE = block(Blocks.ENCHANTING_TABLE);
    public static final Item ANVIL = block(Blocks.ANVIL);
    public static final Item COAL = item("coal", 64);
    public static final Item IRON_INGOT = item("iron_ingot", 64);
    public static final Item COPPER_INGOT = item("copper_ingot", 64);
    public static final Item STRING = item("string", 64);
    public static final Item BONE = item("bone", 64);
    public static final Item GUNPOWDER = item("gunpowder", 64);
    public static final Item ROTTEN_FLESH = item("rotten_flesh", 64);
    public static final Item SPIDER_EYE = item("spider_eye", 64);
    public static final Item CARROT = item("carrot", 64);
    public static final Item POTATO = item("potato", 64);
    public static final Item ENDER_PEARL = item("ender_pearl", 16);
    public static final Item ENDER_EYE = item("ender_eye", 64);
    public static final Item BLAZE_ROD = item("blaze_rod", 64);
    public static final Item GHAST_TEAR = item("ghast_tear", 64);
    public static final Item NETHER_STAR = item("nether_star", 64);
    /**
     * A plain item here; in the game this is a block item that places the wither skeleton skull.
     */
    public static final Item WITHER_SKELETON_SKULL = item("wither_skeleton_skull", 64);
    public static final Item TOTEM_OF_UNDYING = item("totem_of_undying", 1);
    /**
     * Golden apples here, this one and the enchanted one, carry no food component, so they cannot
     * be eaten, unlike the game's.
     */
    public static final Item GOLDEN_APPLE = item("golden_apple", 64);
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple",
            new Item(new Item.Properties().component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)));
    public static final Item ENCHANTED_BOOK = item("enchanted_book", 1);
    public static final Item FILLED_MAP = register("filled_map", new MapItem(new Item.Properties()));
    public static final Item ARROW = register("arrow", new ArrowItem(new Item.Properties()));
    /**
     * A plain ArrowItem here, where the game uses its own tipped arrow item class.
     */
    public static final Item TIPPED_ARROW = register("tipped_arrow", new ArrowItem(new Item.Properties()));
    public static final Item BOW = register("bow", new BowItem(new Item.Properties().durability(384)));
    public static final Item IRON_SWORD = sword("iron_sword", Tiers.IRON);
    public static final Item DIAMOND_SWORD = sword("diamond_sword", Tiers.DIAMOND);
    public static final Item NETHERITE_SWORD = register("netherite_sword", new SwordItem(Tiers.NETHERITE,
            new Item.Properties().fireResistant().attributes(SwordItem.createAttributes(Tiers.NETHERITE, 3, -2.4F))));
    /**
     * A plain TieredItem with no tool component, so it mines nothing faster, unlike the game's
     * pickaxe; its attack modifiers, 1 + 3 = 4 damage and -2.8 speed, match the game's.
     */
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new TieredItem(Tiers.DIAMOND,
            new Item.Properties().attributes(SwordItem.createAttributes(Tiers.DIAMOND, 1, -2.8F))));
    public static final Item IRON_HELMET = armor("iron_helmet", ArmorItem.Type.HELMET, 2, 165);
    public static final Item IRON_CHESTPLATE = armor("iron_chestplate", ArmorItem.Type.CHESTPLATE, 6, 240);
    public static final Item IRON_LEGGINGS = armor("iron_leggings", ArmorItem.Type.LEGGINGS, 5, 225);
    public static final Item IRON_BOOTS = armor("iron_boots", ArmorItem.Type.BOOTS, 2, 195);
    public static final Item DIAMOND_HELMET = armor("diamond_helmet", ArmorItem.Type.HELMET, 3, 363);
    public static final Item DIAMOND_CHESTPLATE = armor("diamond_chestplate", ArmorItem.Type.CHESTPLATE, 8, 528);
    public static final Item DIAMOND_BOOTS = armor("diamond_boots", ArmorItem.Type.BOOTS, 3, 429);

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, name, item);
    }

    private static Item item(String name, int maxStackSize) {
        return register(name, new Item(new Item.Properties().stacksTo(maxStackSize)));
    }

    private static Item block(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item sword(String name, Tier tier) {
        return register(name, new SwordItem(tier, new Item.Properties().attributes(SwordItem.createAttributes(tier, 3, -2.4F))));
    }

    private static Item armor(String name, ArmorItem.Type type, int defense, int durability) {
        return register(name, new ArmorItem(type, defense, durability, new Item.Properties()));
    }
}
