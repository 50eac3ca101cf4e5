/*
 * Starts the game with the client dist and checks client-only registrations. Using the divine
 * enchantment table opens a menu whose registered screen is DivineEnchantingTableScreen. Exactly
 * six living entity renderers are built, each with a uniform scale and a texture path. Menu
 * screens are read from MenuScreens.screens() and the built renderers from
 * StandInLoader.renderers(). On a server start, ServerLoadTest expects both of these to be empty.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.load;

import static com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo.*;
import static org.junit.jupiter.api.Assertions.*;

import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;
import com.caldevio.haloed_blue_apple_55zkw2bc.client.screen.DivineEnchantingTableScreen;
import com.caldevio.haloed_blue_apple_55zkw2bc.menu.DivineEnchantingTableMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Map;

public class ClientLoadTest extends GameTestSupport {
    @BeforeAll
    static void load() {
        // Starting as Dist.CLIENT, rather than through startServer, lets the client setup register
        // screens and renderers.
        start(Dist.CLIENT);
    }

    @Test
    void opensTheTableScreenForItsMenu() {
        floor(level, new BlockPos(0, 64, 0), 2);
        ServerPlayer player = player(level, "Client", 0.5, 64, 0.5);
        Minecraft minecraft = Minecraft.getInstance();
        // Joining links the server player to the client, so minecraft.player exists when the menu
        // is built below.
        minecraft.joinStandIn(player);
        BlockPos table = new BlockPos(2, 64, 0);
        level.setBlock(table, DIVINE_ENCHANTMENT_TABLE.get().defaultBlockState(), 3);
        useOnBlock(player, table);

        MenuType<DivineEnchantingTableMenu> type = DIVINE_ENCHANTING_TABLE_MENU.get();
        assertSame(type, player.containerMenu.getType());
        // The table's menu type must be the only one with a registered screen.
        assertEquals(java.util.Set.of(type), MenuScreens.screens().keySet());
        // The client-side menu is built the way a client builds it when the server opens one: from
        // the server menu's containerId and the client player's inventory.
        DivineEnchantingTableMenu menu = type.create(player.containerMenu.containerId, minecraft.player.getInventory());
        // MenuScreens.open both returns the new screen and makes it the client's current screen,
        // which the next line checks.
        assertInstanceOf(DivineEnchantingTableScreen.class, MenuScreens.open(type, menu, Component.literal("Table")));
        assertInstanceOf(DivineEnchantingTableScreen.class, minecraft.screen);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    void buildsTheSixRenderersWithScaleAndTexture() {
        // Each value is {scale, texture}. The two mod entities use mod textures, while the four
        // giants reuse vanilla mob textures at a larger scale.
        Map<EntityType<?>, Object[]> expected = Map.of(
                DEMONIC_FALLEN_ANGEL.get(), new Object[]{4.0F, MODID + ":textures/entity/demonic_fallen_angel.png"},
                DIVINE_AVATAR.get(), new Object[]{5.6F, MODID + ":textures/entity/divine_avatar.png"},
                ANCIENT_GIANT_ZOMBIE.get(), new Object[]{5.0F, "minecraft:textures/entity/zombie/zombie.png"},
                ANCIENT_GIANT_SKELETON.get(), new Object[]{5.0F, "minecraft:textures/entity/skeleton/skeleton.png"},
                ANCIENT_GIANT_CREEPER.get(), new Object[]{5.0F, "minecraft:textures/entity/creeper/creeper.png"},
                ANCIENT_GIANT_ENDERMAN.get(), new Object[]{7.0F, "minecraft:textures/entity/enderman/enderman.png"});
        // The key sets must match, so an extra renderer fails as surely as a missing one.
        assertEquals(expected.keySet(), StandInLoader.renderers().keySet());
        expected.forEach((type, e) -> {
            LivingEntityRenderer renderer = (LivingEntityRenderer) StandInLoader.renderers().get(type);
            // A live entity made in the server level is passed to the renderer so it can pick its
            // pose and texture.
            LivingEntity entity = (LivingEntity) type.create(level);
            float[] pose = renderer.standInPose(entity, 0.0F).standInPose();
            // Only the first three pose values are checked, and all three must equal the scale;
            // for the enderman that is {7.0, 7.0, 7.0}.
            assertArrayEquals(new float[]{(float) e[0], (float) e[0], (float) e[0]}, java.util.Arrays.copyOf(pose, 3), type.toString());
            assertEquals(e[1], renderer.getTextureLocation(entity).toString());
        });
    }
}
