/*
 * Declares the mod's content (eight blocks with their block items, food, weapon and material
 * items, one block entity type, one menu type, six mob types and a creative tab) as deferred
 * registrations held in static fields, and attaches every register to the mod event bus when the
 * mod is built. Other classes reach the content through these holders, whose get() only returns a
 * value once the game has run the matching registry event. A nested subscriber supplies attribute
 * sets for all six mob types during attribute creation. markSpawned is a small shared helper that
 * lets mod mobs tell their first join to a level from a later reload, using a flag kept in the
 * mob's saved data.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc;

import com.caldevio.haloed_blue_apple_55zkw2bc.block.AltarSupportBlock;
import com.caldevio.haloed_blue_apple_55zkw2bc.block.DivineAltarBlock;
import com.caldevio.haloed_blue_apple_55zkw2bc.block.DivineAnvilBlock;
import com.caldevio.haloed_blue_apple_55zkw2bc.block.DivineEnchantingTableBlock;
import com.caldevio.haloed_blue_apple_55zkw2bc.blockentity.DivineAltarBlockEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.AncientGiantCreeperEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.AncientGiantEndermanEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.AncientGiantSkeletonEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.AncientGiantZombieEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.DemonicFallenAngelEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.DivineAvatarEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.item.AlwaysFoilItem;
import com.caldevio.haloed_blue_apple_55zkw2bc.item.AmplificationGemItem;
import com.caldevio.haloed_blue_apple_55zkw2bc.item.CreativityAppleItem;
import com.caldevio.haloed_blue_apple_55zkw2bc.item.DeityAppleItem;
import com.caldevio.haloed_blue_apple_55zkw2bc.item.EndTreasureMapItem;
import com.caldevio.haloed_blue_apple_55zkw2bc.item.SacredSwordItem;
import com.caldevio.haloed_blue_apple_55zkw2bc.item.TrueDeityAppleItem;
import com.caldevio.haloed_blue_apple_55zkw2bc.menu.DivineEnchantingTableMenu;
import com.mojang.logging.LogUtils;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(CaldeVioNeo.MODID)
public class CaldeVioNeo {
    /**
     * Used as the namespace of every registry name below, as the prefix of the spawned flag and
     * the tab's translation key, and also as the item name of HALOED_BLUE_APPLE, so that item's id
     * is this string twice, joined by a colon.
     */
    public static final String MODID = "haloed_blue_apple_55zkw2bc";
    /**
     * Kept in a mod mob's persistent data from its first join to a level. It is saved with the mob,
     * so a mob loaded again from its chunk is told apart from a new spawn.
     */
    private static final String SPAWNED_TAG = MODID + ":spawned";
    /**
     * Shared by the mod; the constructor logs one line through it once the registers are attached.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    /** True the first time it is asked for a mob, which it then marks with SPAWNED_TAG. */
    public static boolean markSpawned(Entity entity) {
        // getPersistentData hands back the NeoForge data compound that travels with the entity's
        // save, so the flag written below lasts across chunk unloads and world restarts.
        CompoundTag data = entity.getPersistentData();
        // getBoolean reads an absent key as false, so a mob that has never been marked counts as
        // new. Example: first call on a fresh mob returns true, a second call returns false, and
        // after the chunk is saved and reloaded the call still returns false.
        if (data.getBoolean(SPAWNED_TAG)) return false;
        data.putBoolean(SPAWNED_TAG, true);
        return true;
    }

    /**
     * Static fields run their initializers top to bottom, so these six registers must stay above
     * every holder that calls register on them; moving a holder higher would call register on a
     * null field while the class loads.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, MODID);
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);

    /**
     * The supplier is only invoked when the block registry event fires, not at class load.
     * Hardness 50 and blast resistance 1200 apply to every block in this file; lightLevel returns
     * 15 for every state, so each placed block is a full-strength light source, and noOcclusion
     * keeps it from hiding the faces of neighbouring blocks.
     */
    public static final DeferredBlock<Block> ALTAR = BLOCKS.register(
            "altar",
            () -> new DivineAltarBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_BLUE)
                            .strength(50.0F, 1200.0F)
                            .requiresCorrectToolForDrops()
                            .lightLevel(state -> 15)
                            .noOcclusion()
            )
    );

    /**
     * Same properties as the altar; only the block class differs.
     */
    public static final DeferredBlock<Block> ALTAR_SUPPORT_BLOCK = BLOCKS.register(
            "altar_support_block",
            () -> new AltarSupportBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_BLUE)
                            .strength(50.0F, 1200.0F)
                            .requiresCorrectToolForDrops()
                            .lightLevel(state -> 15)
                            .noOcclusion()
            )
    );

    /**
     * registerSimpleBlock builds a plain Block from these properties, so the storage blocks here
     * have no behaviour beyond their properties; the four simple blocks differ only in map colour.
     */
    public static final DeferredBlock<Block> NETHERSTAR_BLOCK = BLOCKS.registerSimpleBlock(
            "netherstar_block",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(50.0F, 1200.0F)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> 15)
                    .noOcclusion()
    );

    public static final DeferredBlock<Block> DENSE_NETHERSTAR_BLOCK = BLOCKS.registerSimpleBlock(
            "dense_netherstar_block",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(50.0F, 1200.0F)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> 15)
                    .noOcclusion()
    );

    public static final DeferredBlock<Block> DIVINE_GEM_BLOCK = BLOCKS.registerSimpleBlock(
            "divine_gem_block",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .strength(50.0F, 1200.0F)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> 15)
                    .noOcclusion()
    );

    public static final DeferredBlock<Block> DIVINE_STAR_BLOCK = BLOCKS.registerSimpleBlock(
            "divine_star_block",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .strength(50.0F, 1200.0F)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> 15)
                    .noOcclusion()
    );

    /**
     * Same strength, light and occlusion settings as the altar, with metal map colour; its
     * interaction logic lives in DivineAnvilBlock.
     */
    public static final DeferredBlock<Block> DIVINE_ANVIL = BLOCKS.register(
            "divine_anvil",
            () -> new DivineAnvilBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(50.0F, 1200.0F)
                            .requiresCorrectToolForDrops()
                            .lightLevel(state -> 15)
                            .noOcclusion()
            )
    );

    /**
     * Purple map colour like the gem block; the menu it opens is registered below as
     * DIVINE_ENCHANTING_TABLE_MENU.
     */
    public static final DeferredBlock<Block> DIVINE_ENCHANTMENT_TABLE = BLOCKS.register(
            "divine_enchantment_table",
            () -> new DivineEnchantingTableBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_PURPLE)
                            .strength(50.0F, 1200.0F)
                            .requiresCorrectToolForDrops()
                            .lightLevel(state -> 15)
                            .noOcclusion()
            )
    );

    /**
     * The type is bound to ALTAR.get(), which only works because this supplier runs after blocks
     * are registered; placing an altar is what creates a DivineAltarBlockEntity. build(null)
     * passes no data-fixer type. The name "altar" is reused, which does not clash because it lives
     * in the block-entity registry, not the block registry.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DivineAltarBlockEntity>> DIVINE_ALTAR_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register(
                    "altar",
                    () -> BlockEntityType.Builder.of(
                            DivineAltarBlockEntity::new,
                            ALTAR.get()
                    ).build(null)
            );

    /**
     * The factory DivineEnchantingTableMenu::new is what the client calls to build its copy of the
     * menu from a container id and the player's inventory; DEFAULT_FLAGS leaves the menu enabled
     * under the default feature set.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<DivineEnchantingTableMenu>> DIVINE_ENCHANTING_TABLE_MENU =
            MENU_TYPES.register(
                    "divine_enchanting_table",
                    () -> new MenuType<>(DivineEnchantingTableMenu::new, FeatureFlags.DEFAULT_FLAGS)
            );

    /**
     * sized takes width then height in blocks, so this mob's box is 0.95 wide and 4 tall with eyes
     * at 3.6. fireImmune stops fire and lava damage, and clientTrackingRange is counted in chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<DemonicFallenAngelEntity>> DEMONIC_FALLEN_ANGEL =
            ENTITY_TYPES.register(
                    "demonic_fallen_angel",
                    () -> EntityType.Builder.of(DemonicFallenAngelEntity::new, MobCategory.MONSTER)
                            .sized(0.95F, 4.0F)
                            .eyeHeight(3.6F)
                            .fireImmune()
                            .clientTrackingRange(10)
                            .build("demonic_fallen_angel")
            );

    /**
     * A 2.5 by 10 box with eyes at 8.5; updateInterval(2) makes the server send this mob's
     * movement to clients every second tick.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<DivineAvatarEntity>> DIVINE_AVATAR =
            ENTITY_TYPES.register(
                    "divine_avatar",
                    () -> EntityType.Builder.of(DivineAvatarEntity::new, MobCategory.MONSTER)
                            .sized(2.5F, 10.0F)
                            .eyeHeight(8.5F)
                            .fireImmune()
                            .clientTrackingRange(12)
                            .updateInterval(2)
                            .build("divine_avatar")
            );

    /**
     * The three 3 by 10 giants share one shape, eye height 8.7, a 12-chunk tracking range and
     * updates every third tick; unlike the angel and avatar they are not fire immune.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AncientGiantZombieEntity>> ANCIENT_GIANT_ZOMBIE =
            ENTITY_TYPES.register(
                    "ancient_giant_zombie",
                    () -> EntityType.Builder.of(AncientGiantZombieEntity::new, MobCategory.MONSTER)
                            .sized(3.0F, 10.0F)
                            .eyeHeight(8.7F)
                            .clientTrackingRange(12)
                            .updateInterval(3)
                            .build("ancient_giant_zombie")
            );

    public static final DeferredHolder<EntityType<?>, EntityType<AncientGiantSkeletonEntity>> ANCIENT_GIANT_SKELETON =
            ENTITY_TYPES.register(
                    "ancient_giant_skeleton",
                    () -> EntityType.Builder.of(AncientGiantSkeletonEntity::new, MobCategory.MONSTER)
                            .sized(3.0F, 10.0F)
                            .eyeHeight(8.7F)
                            .clientTrackingRange(12)
                            .updateInterval(3)
                            .build("ancient_giant_skeleton")
            );

    public static final DeferredHolder<EntityType<?>, EntityType<AncientGiantCreeperEntity>> ANCIENT_GIANT_CREEPER =
            ENTITY_TYPES.register(
                    "ancient_giant_creeper",
                    () -> EntityType.Builder.of(AncientGiantCreeperEntity::new, MobCategory.MONSTER)
                            .sized(3.0F, 10.0F)
                            .eyeHeight(8.7F)
                            .clientTrackingRange(12)
                            .updateInterval(3)
                            .build("ancient_giant_creeper")
            );

    /**
     * Twice the other giants' width and height (6 by 20, eyes at 17), with the widest tracking
     * range here, 14 chunks, and updates every second tick.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AncientGiantEndermanEntity>> ANCIENT_GIANT_ENDERMAN =
            ENTITY_TYPES.register(
                    "ancient_giant_enderman",
                    () -> EntityType.Builder.of(AncientGiantEndermanEntity::new, MobCategory.MONSTER)
                            .sized(6.0F, 20.0F)
                            .eyeHeight(17.0F)
                            .clientTrackingRange(14)
                            .updateInterval(2)
                            .build("ancient_giant_enderman")
            );

    /**
     * Each block item reuses its block's name, so block and item share one id;
     * registerSimpleBlockItem wraps the block in a BlockItem with default properties.
     */
    public static final DeferredItem<BlockItem> ALTAR_ITEM =
            ITEMS.registerSimpleBlockItem("altar", ALTAR);

    public static final DeferredItem<BlockItem> ALTAR_SUPPORT_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("altar_support_block", ALTAR_SUPPORT_BLOCK);

    public static final DeferredItem<BlockItem> NETHERSTAR_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("netherstar_block", NETHERSTAR_BLOCK);

    public static final DeferredItem<BlockItem> DENSE_NETHERSTAR_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("dense_netherstar_block", DENSE_NETHERSTAR_BLOCK);

    public static final DeferredItem<BlockItem> DIVINE_GEM_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("divine_gem_block", DIVINE_GEM_BLOCK);

    public static final DeferredItem<BlockItem> DIVINE_STAR_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("divine_star_block", DIVINE_STAR_BLOCK);

    public static final DeferredItem<BlockItem> DIVINE_ANVIL_ITEM =
            ITEMS.registerSimpleBlockItem("divine_anvil", DIVINE_ANVIL);

    public static final DeferredItem<BlockItem> DIVINE_ENCHANTMENT_TABLE_ITEM =
            ITEMS.registerSimpleBlockItem("divine_enchantment_table", DIVINE_ENCHANTMENT_TABLE);

    /**
     * The glint override makes the apple always shimmer, it stacks to 1 and survives fire and lava
     * as a dropped item. alwaysEdible lets it be eaten at full hunger. The builder turns the
     * modifier into saturation as nutrition times modifier times 2, so 8 times 1.2 times 2 gives
     * 19.2 saturation; what eating it does beyond that is up to DeityAppleItem.
     */
    public static final DeferredItem<Item> HALOED_BLUE_APPLE =
            ITEMS.register(
                    MODID,
                    () -> new DeityAppleItem(
                            new Item.Properties()
                                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                                    .stacksTo(1)
                                    .fireResistant()
                                    .food(new FoodProperties.Builder()
                                            .alwaysEdible()
                                            .nutrition(8)
                                            .saturationModifier(1.2F)
                                            .build())
                    )
            );

    /**
     * Identical properties and food values to the apple above; only the item class, and so the eat
     * effect, differs.
     */
    public static final DeferredItem<Item> CREATIVE_HALOED_BLUE_APPLE =
            ITEMS.register(
                    "creative_haloed_blue_apple",
                    () -> new CreativityAppleItem(
                            new Item.Properties()
                                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                                    .stacksTo(1)
                                    .fireResistant()
                                    .food(new FoodProperties.Builder()
                                            .alwaysEdible()
                                            .nutrition(8)
                                            .saturationModifier(1.2F)
                                            .build())
                    )
            );

    /**
     * Same food and properties again; its behaviour is set by TrueDeityAppleItem.
     */
    public static final DeferredItem<Item> TRUE_FORM_HALOED_BLUE_APPLE =
            ITEMS.register(
                    "true_form_haloed_blue_apple",
                    () -> new TrueDeityAppleItem(
                            new Item.Properties()
                                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                                    .stacksTo(1)
                                    .fireResistant()
                                    .food(new FoodProperties.Builder()
                                            .alwaysEdible()
                                            .nutrition(8)
                                            .saturationModifier(1.2F)
                                            .build())
                    )
            );

    /**
     * Registered with default properties, so stack size and fire resistance are left to the item
     * class and the defaults.
     */
    public static final DeferredItem<Item> SACRED_SWORD =
            ITEMS.register("sacred_sword", () -> new SacredSwordItem(new Item.Properties()));

    /**
     * The six crafting materials from here on share one setup: forced glint, fire resistance and
     * the default stack size, since no stacksTo is given.
     */
    public static final DeferredItem<Item> DIVINE_STARDUST =
            ITEMS.register(
                    "divine_stardust",
                    () -> new AlwaysFoilItem(
                            new Item.Properties()
                                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                                    .fireResistant()
                    )
            );

    public static final DeferredItem<Item> DIVINE_STAR_PART =
            ITEMS.register(
                    "divine_star_part",
                    () -> new AlwaysFoilItem(
                            new Item.Properties()
                                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                                    .fireResistant()
                    )
            );

    public static final DeferredItem<Item> DIVINE_STAR =
            ITEMS.register(
                    "divine_star",
                    () -> new AlwaysFoilItem(
                            new Item.Properties()
                                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                                    .fireResistant()
                    )
            );

    public static final DeferredItem<Item> DIVINE_GEM =
            ITEMS.register(
                    "divine_gem",
                    () -> new AlwaysFoilItem(
                            new Item.Properties()
                                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                                    .fireResistant()
                    )
            );

    public static final DeferredItem<Item> ANCIENT_DUST =
            ITEMS.register(
                    "ancient_dust",
                    () -> new AlwaysFoilItem(
                            new Item.Properties()
                                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                                    .fireResistant()
                    )
            );

    public static final DeferredItem<Item> ANCIENT_FRAGMENT =
            ITEMS.register(
                    "ancient_fragment",
                    () -> new AlwaysFoilItem(
                            new Item.Properties()
                                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                                    .fireResistant()
                    )
            );

    /**
     * Unlike the other materials it stacks to 1; its use is defined in AmplificationGemItem.
     */
    public static final DeferredItem<Item> AMPLIFICATION_GEM =
            ITEMS.register(
                    "amplification_gem",
                    () -> new AmplificationGemItem(
                            new Item.Properties()
                                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                                    .stacksTo(1)
                                    .fireResistant()
                    )
            );

    /**
     * Stacks to 1 but has no glint override and no fire resistance, so a dropped map burns like a
     * normal item.
     */
    public static final DeferredItem<Item> END_TREASURE_MAP =
            ITEMS.register(
                    "end_treasure_map",
                    () -> new EndTreasureMapItem(new Item.Properties().stacksTo(1))
            );

    /**
     * The title uses the key itemGroup.haloed_blue_apple_55zkw2bc.main, and withTabsBefore puts
     * the tab after the vanilla combat tab. The icon is a supplier because the apple item does not
     * exist yet when this tab is built.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB =
            CREATIVE_MODE_TABS.register(
                    "main",
                    () -> CreativeModeTab.builder()
                            .title(Component.translatable("itemGroup." + MODID + ".main"))
                            .withTabsBefore(CreativeModeTabs.COMBAT)
                            .icon(() -> HALOED_BLUE_APPLE.get().getDefaultInstance())
                            .displayItems((parameters, output) -> {
                                // Items appear in the tab in exactly this accept order; an item
                                // not passed to output here, such as the true-form apple or the
                                // treasure map, is absent from this tab.
                                output.accept(HALOED_BLUE_APPLE.get());
                                output.accept(CREATIVE_HALOED_BLUE_APPLE.get());

                                output.accept(SACRED_SWORD.get());

                                output.accept(DIVINE_STARDUST.get());
                                output.accept(DIVINE_STAR_PART.get());
                                output.accept(DIVINE_STAR.get());
                                output.accept(DIVINE_GEM.get());

                                output.accept(ANCIENT_DUST.get());
                                output.accept(ANCIENT_FRAGMENT.get());
                                output.accept(AMPLIFICATION_GEM.get());

                                // Block items come last, in the same order as their block
                                // registrations above.
                                output.accept(ALTAR_ITEM.get());
                                output.accept(ALTAR_SUPPORT_BLOCK_ITEM.get());
                                output.accept(NETHERSTAR_BLOCK_ITEM.get());
                                output.accept(DENSE_NETHERSTAR_BLOCK_ITEM.get());
                                output.accept(DIVINE_GEM_BLOCK_ITEM.get());
                                output.accept(DIVINE_STAR_BLOCK_ITEM.get());
                                output.accept(DIVINE_ANVIL_ITEM.get());
                                output.accept(DIVINE_ENCHANTMENT_TABLE_ITEM.get());
                            })
                            .build()
            );

    /**
     * NeoForge passes the mod's event bus when it builds the mod. Each register only takes part in
     * registration once attached here; one left out would have its holders never bound, and their
     * get() would fail.
     */
    public CaldeVioNeo(IEventBus modEventBus, ModContainer modContainer) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        MENU_TYPES.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);

        // Reached only after all six registers are attached.
        LOGGER.info("Haloed Blue Apple NeoForge starter loaded.");
    }

    /**
     * The annotation makes NeoForge register this class's static handlers on the mod bus, where
     * attribute creation is fired.
     */
    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD)
    public static class ModEvents {
        /**
         * Pairs each of the six mob types registered above with the attribute set its class
         * builds; a new mob type added to ENTITY_TYPES needs its own put here, since the game
         * expects attributes for living mob types before they can spawn.
         */
        @SubscribeEvent
        public static void registerEntityAttributes(EntityAttributeCreationEvent event) {
            event.put(DEMONIC_FALLEN_ANGEL.get(), DemonicFallenAngelEntity.createAttributes().build());
            event.put(DIVINE_AVATAR.get(), DivineAvatarEntity.createAttributes().build());
            event.put(ANCIENT_GIANT_ZOMBIE.get(), AncientGiantZombieEntity.createAttributes().build());
            event.put(ANCIENT_GIANT_SKELETON.get(), AncientGiantSkeletonEntity.createAttributes().build());
            event.put(ANCIENT_GIANT_CREEPER.get(), AncientGiantCreeperEntity.createAttributes().build());
            event.put(ANCIENT_GIANT_ENDERMAN.get(), AncientGiantEndermanEntity.createAttributes().build());
        }
    }
}
