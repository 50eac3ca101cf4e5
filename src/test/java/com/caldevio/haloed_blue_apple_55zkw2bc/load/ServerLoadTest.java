/*
 * Checks what a server start registers: the mod's blocks and items, the creative tab's contents,
 * order, icon, name and position, the menu and altar block entity types, and each entity's
 * attributes. It also checks that client-only event subscribers, screens and renderers are left
 * out. ours() narrows a registry's key set to paths in the mod namespace, so each set comparison
 * catches extra entries as well as missing ones. The attribute test spawns one of each entity on a
 * shared floor and reads values by index against a fixed attribute list.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.load;

import static com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;
import com.caldevio.haloed_blue_apple_55zkw2bc.blockentity.DivineAltarBlockEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.client.screen.CaldeVioNeoClient;
import com.caldevio.haloed_blue_apple_55zkw2bc.event.DivineStageActivationEvents;
import com.caldevio.haloed_blue_apple_55zkw2bc.event.RomanEnchantmentTooltipEvents;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.fml.loading.StandInLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ServerLoadTest extends GameTestSupport {
    /**
     * The order matters: the tab must list these blocks in exactly this order, after the tab
     * items.
     */
    private static final List<String> BLOCK_IDS = List.of("altar", "altar_support_block", "netherstar_block",
            "dense_netherstar_block", "divine_gem_block", "divine_star_block", "divine_anvil", "divine_enchantment_table");

    @BeforeAll
    static void load() {
        startServer();
    }

    private static Set<String> ours(Set<ResourceLocation> keys) {
        // Keys from other namespaces are dropped and only paths are kept, so a result compares
        // directly with plain id lists.
        return keys.stream().filter(k -> k.getNamespace().equals(MODID)).map(ResourceLocation::getPath).collect(Collectors.toSet());
    }

    @Test
    void registersBlocksItemsTabMenuAndAltarEntity() {
        // Exactly these eight blocks are registered; any other block in the mod namespace fails
        // the test.
        assertEquals(Set.copyOf(BLOCK_IDS), ours(BuiltInRegistries.BLOCK.keySet()));
        for (String id : BLOCK_IDS) {
            ResourceLocation key = ResourceLocation.fromNamespaceAndPath(MODID, id);
            // Each block's item must be the very item registered under the same id, so every block
            // has its block item.
            assertSame(BuiltInRegistries.ITEM.get(key), BuiltInRegistries.BLOCK.get(key).asItem(), id);
        }
        // These ten items are listed in tab display order; the first is an item whose path equals
        // the mod id itself.
        List<String> tabItems = List.of(MODID, "creative_haloed_blue_apple", "sacred_sword", "divine_stardust",
                "divine_star_part", "divine_star", "divine_gem", "ancient_dust", "ancient_fragment", "amplification_gem");
        Set<String> items = new java.util.HashSet<>(tabItems);
        items.addAll(BLOCK_IDS);
        // Two items are registered but kept out of the tab, so the full item set is 10 + 8 + 2 =
        // 20 paths.
        items.addAll(List.of("true_form_haloed_blue_apple", "end_treasure_map"));
        assertEquals(items, ours(BuiltInRegistries.ITEM.keySet()));

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath(MODID, "main"));
        // The display items are only filled once buildContents runs, here with default feature
        // flags, no operator-only items and the server's registries.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false, server.registryAccess()));
        List<String> shown = new java.util.ArrayList<>(tabItems);
        shown.addAll(BLOCK_IDS);
        // The order is checked too: the ten tab items first, then the eight blocks.
        assertEquals(shown, tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList());
        assertSame(HALOED_BLUE_APPLE.get(), tab.getIconItem().getItem());
        assertEquals("Haloed Blue Apple", tab.getDisplayName().getString());
        // The tab is placed right after the vanilla combat tab.
        assertEquals(List.of(CreativeModeTabs.COMBAT), tab.getTabsBefore());

        assertSame(DIVINE_ENCHANTING_TABLE_MENU.get(), BuiltInRegistries.MENU.get(ResourceLocation.fromNamespaceAndPath(MODID, "divine_enchanting_table")));
        assertSame(DIVINE_ALTAR_BLOCK_ENTITY.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath(MODID, "altar")));
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlock(pos, ALTAR.get().defaultBlockState(), 3);
        // Placing the altar block must create a block entity of the altar type.
        DivineAltarBlockEntity altar = assertInstanceOf(DivineAltarBlockEntity.class, level.getBlockEntity(pos));
        assertSame(DIVINE_ALTAR_BLOCK_ENTITY.get(), altar.getType());
    }

    @Test
    void spawnsEachEntityWithItsAttributes() {
        // Order: max health, attack, armor, speed, follow range, knockback resistance, then optional ones (NaN = unset).
        List<Holder<Attribute>> attrs = List.of(MAX_HEALTH, ATTACK_DAMAGE, ARMOR, MOVEMENT_SPEED, FOLLOW_RANGE,
                KNOCKBACK_RESISTANCE, ATTACK_KNOCKBACK, ARMOR_TOUGHNESS, FLYING_SPEED, SPAWN_REINFORCEMENTS_CHANCE);
        // A NaN entry means that attribute is not checked for that entity.
        double n = Double.NaN;
        // Values line up with attrs by index. Shorter arrays leave the trailing attributes
        // unchecked: divine_avatar's nine values skip the reinforcement chance, and the zombie
        // skips armor toughness and flying speed but requires a reinforcement chance of 0.
        Map<String, double[]> expected = Map.of(
                "demonic_fallen_angel", new double[]{500, 40, 12, 0.31, 64, 0.85},
                "divine_avatar", new double[]{500_000, 1000, 15, 0.55, 512, 1.0, 8, 8, 1.2},
                "ancient_giant_zombie", new double[]{500, 40, 12, 0.31, 96, 0.85, 2, n, n, 0},
                "ancient_giant_skeleton", new double[]{500, 40, 12, 0.28, 96, 0.75},
                "ancient_giant_creeper", new double[]{500, 40, 12, 0.31, 96, 0.9, 2},
                "ancient_giant_enderman", new double[]{1000, 80, 24, 0.34, 96, 0.9, 4});
        // The entity types registered in the mod namespace must be exactly these six.
        assertEquals(expected.keySet(), ours(BuiltInRegistries.ENTITY_TYPE.keySet()));
        floor(level, new BlockPos(100, 64, 0), 6);
        expected.forEach((id, values) -> {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath(MODID, id));
            LivingEntity mob = (LivingEntity) spawn(level, type, 100, 64, 0);
            for (int i = 0; i < values.length; i++) {
                if (!Double.isNaN(values[i])) {
                    // Values are compared within 1e-9, so a speed of 0.31 must come out as 0.31,
                    // not something near it.
                    assertEquals(values[i], mob.getAttributeValue(attrs.get(i)), 1e-9, id + " " + attrs.get(i));
                }
            }
            // Each entity must spawn at full health, so its health follows the max health value
            // checked above.
            assertEquals(mob.getMaxHealth(), mob.getHealth(), id);
        });
    }

    @Test
    void leavesOutClientSubscribers() {
        List<Class<?>> subscribers = StandInLoader.subscribers();
        // A server start must still register the common event subscriber while leaving out the
        // client screen and tooltip classes.
        assertTrue(subscribers.contains(DivineStageActivationEvents.class));
        assertFalse(subscribers.contains(CaldeVioNeoClient.class));
        assertFalse(subscribers.contains(RomanEnchantmentTooltipEvents.class));
        // No menu screens and no entity renderers are registered on a server.
        assertTrue(MenuScreens.screens().isEmpty());
        assertTrue(StandInLoader.renderers().isEmpty());
    }
}
