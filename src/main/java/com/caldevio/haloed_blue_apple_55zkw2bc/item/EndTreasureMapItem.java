/*
 * A map item that, when used in the End, builds a loot chest 700 to 2600 blocks away and becomes a
 * filled map pointing at it. findTreasurePos picks the spot. createEndTreasure encases a chest
 * there in obsidian, and fillTreasureChest stocks it through putInRandomSlot and
 * createRandomDivineBook. A map centered on the chest is then created, marked with a red X and
 * given a gold name. Used anywhere else, the item only shows a red message and fails.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.item;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class EndTreasureMapItem extends Item {

    /**
     * These ids are the candidates for the chest's book; any id the enchantment registry lacks is
     * skipped at lookup, so fewer may be in play.
     */
    private static final List<ResourceLocation> DIVINE_ENCHANTMENTS = List.of(
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_sharpness"),
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_smite"),
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_bane_of_arthropods"),
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_fire_aspect"),
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_looting"),
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_respiration"),
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_swimming"),
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_feather_falling"),
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_fortune"),
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_punch"),
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_power"),
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_knockback"),
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_flame"),
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_fire_protection"),
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_protection"),
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "arrow_tsunami"),
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "eternal")
    );

    public EndTreasureMapItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);

        // The client only reports success; all building and stack changes happen on the server.
        if (level.isClientSide) {
            return InteractionResultHolder.success(stack);
        }

        if (level instanceof ServerLevel serverLevel && serverLevel.dimension() == Level.END) {
            BlockPos treasurePos = createEndTreasure(serverLevel, player.blockPosition());

            // Scale 2 gives 128 × 4 = 512 blocks per side around the chest, with position tracking
            // and unlimited tracking both turned on.
            ItemStack filledMap = MapItem.create(serverLevel, treasurePos.getX(), treasurePos.getZ(), (byte) 2, true, true);
            // The biome preview colors the map at once, so it shows terrain before anyone explores
            // it.
            MapItem.renderBiomePreviewMap(serverLevel, filledMap);
            addTargetDecoration(filledMap, treasurePos);

            filledMap.set(
                    DataComponents.CUSTOM_NAME,
                    Component.literal("End Treasure Map").withStyle(ChatFormatting.GOLD)
            );

            // Creative players keep their blank map and still receive the filled one.
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }

            // If the used stack is now empty, as when it held one map, the filled map takes its
            // hand slot; otherwise it goes to the inventory, or is dropped at the player's feet if
            // that is full.
            if (stack.isEmpty()) {
                player.setItemInHand(usedHand, filledMap);
            } else if (!player.getInventory().add(filledMap)) {
                player.drop(filledMap, false);
            }

            level.playSound(
                    null,
                    player.getX(),
                    player.getY(),
                    player.getZ(),
                    SoundEvents.UI_CARTOGRAPHY_TABLE_TAKE_RESULT,
                    SoundSource.PLAYERS,
                    1.0F,
                    1.0F
            );

            // The hand is read again because it may now hold the filled map rather than the old
            // stack.
            return InteractionResultHolder.success(player.getItemInHand(usedHand));
        }

        player.displayClientMessage(
                Component.literal("This map only works in the End.").withStyle(ChatFormatting.RED),
                true
        );

        return InteractionResultHolder.fail(stack);
    }

    private static void addTargetDecoration(ItemStack map, BlockPos target) {
        // Any throwable raised while adding the mark is swallowed, so the map is still handed out,
        // just without its red X.
        try {
            MapItemSavedData.addTargetDecoration(map, target, "+", MapDecorationTypes.RED_X);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Loads the chunk, turns every air cell of the 3×3×3 cube around the spot into obsidian while
     * leaving other blocks as they are, and puts a filled chest at the center. Obsidian then goes
     * directly above the chest, replacing whatever was there.
     */
    private static BlockPos createEndTreasure(ServerLevel level, BlockPos origin) {
        BlockPos treasurePos = findTreasurePos(level, origin);

        level.getChunk(treasurePos);

        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos check = treasurePos.offset(dx, dy, dz);
                    if (level.getBlockState(check).isAir()) {
                        level.setBlock(check, Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }

        // The chest is placed after the shell loop, so it overwrites the obsidian that loop put in
        // the center cell when that cell was air.
        level.setBlock(treasurePos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);

        BlockEntity be = level.getBlockEntity(treasurePos);
        // The contents are only filled when a chest block entity is really present at the spot.
        if (be instanceof ChestBlockEntity chest) {
            fillTreasureChest(level, chest);
        }

        level.setBlock(treasurePos.above(), Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);

        return treasurePos;
    }

    /**
     * Makes up to 96 attempts at a random angle and a distance of 700 plus 0 to 1900 blocks. For
     * example, angle 0 with distance 1000 gives x + 1000 and z unchanged. A column is accepted
     * only if its surface lies more than 8 blocks above the minimum build height, which rules out
     * empty void columns.
     */
    private static BlockPos findTreasurePos(ServerLevel level, BlockPos origin) {
        RandomSource random = level.getRandom();

        for (int attempt = 0; attempt < 96; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            int distance = 700 + random.nextInt(1901);

            int x = origin.getX() + (int) Math.round(Math.cos(angle) * distance);
            int z = origin.getZ() + (int) Math.round(Math.sin(angle) * distance);

            // Loading the column's chunk first makes the heightmap reflect generated terrain; x =
            // 1000 gives chunk x 62.
            level.getChunk(x >> 4, z >> 4);

            int topY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            if (topY > level.getMinBuildHeight() + 8) {
                // The heightmap gives the first free y above the surface, so a top block at y 60
                // yields topY 61 and a chest at 58, two blocks under the surface. Y is never below
                // min + 8.
                return new BlockPos(x, Math.max(level.getMinBuildHeight() + 8, topY - 3), z);
            }
        }

        // If every attempt fails, the player's own column is used, with the same clamp to at least
        // min + 8.
        int fallbackY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, origin.getX(), origin.getZ());
        return new BlockPos(origin.getX(), Math.max(level.getMinBuildHeight() + 8, fallbackY - 3), origin.getZ());
    }

    private static void fillTreasureChest(ServerLevel level, ChestBlockEntity chest) {
        // The chest is emptied before the seven stacks go in.
        chest.clearContent();

        RandomSource random = level.getRandom();

        // The ranges are 12–24 nether stars, 4–10 diamond blocks, 3–8 emerald blocks, 3–8 gold
        // blocks and 1–3 netherite blocks, because nextInt(n) returns 0 to n − 1.
        putInRandomSlot(chest, new ItemStack(Items.NETHER_STAR, 12 + random.nextInt(13)));
        putInRandomSlot(chest, new ItemStack(Items.DIAMOND_BLOCK, 4 + random.nextInt(7)));
        putInRandomSlot(chest, new ItemStack(Items.EMERALD_BLOCK, 3 + random.nextInt(6)));
        putInRandomSlot(chest, new ItemStack(Items.GOLD_BLOCK, 3 + random.nextInt(6)));
        putInRandomSlot(chest, new ItemStack(Items.NETHERITE_BLOCK, 1 + random.nextInt(3)));
        putInRandomSlot(chest, createRandomDivineBook(level, random));
        putInRandomSlot(chest, new ItemStack(CaldeVioNeo.DIVINE_GEM.get()));

        chest.setChanged();
    }

    /**
     * Returns an enchanted book carrying one randomly chosen available divine enchantment at level
     * 1, or the bare book when none of the ids resolve.
     */
    private static ItemStack createRandomDivineBook(ServerLevel level, RandomSource random) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        HolderLookup.RegistryLookup<Enchantment> lookup = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);

        List<Holder<Enchantment>> available = new ArrayList<>();

        for (ResourceLocation id : DIVINE_ENCHANTMENTS) {
            lookup.get(ResourceKey.create(Registries.ENCHANTMENT, id)).ifPresent(available::add);
        }

        if (available.isEmpty()) {
            return book;
        }

        Holder<Enchantment> selected = available.get(random.nextInt(available.size()));
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        mutable.set(selected, 1);
        EnchantmentHelper.setEnchantments(book, mutable.toImmutable());

        return book;
    }

    /**
     * Draws up to 27 random slots, which may repeat, and puts the stack in the first empty one. If
     * every draw hits an occupied slot, the stack is set into slot 0 and replaces whatever was
     * there.
     */
    private static void putInRandomSlot(ChestBlockEntity chest, ItemStack stack) {
        // The chest's level supplies the random source when it has one; a chest without a level
        // uses a freshly created one.
        RandomSource random = chest.getLevel() != null ? chest.getLevel().getRandom() : RandomSource.create();

        for (int i = 0; i < 27; i++) {
            int slot = random.nextInt(27);
            if (chest.getItem(slot).isEmpty()) {
                chest.setItem(slot, stack);
                return;
            }
        }

        chest.setItem(0, stack);
    }
}
