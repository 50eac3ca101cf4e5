/*
 * Hooks client-only setup into the mod event bus. It binds the divine enchanting table menu type
 * to its screen, and it binds each of six custom entity types to a renderer. Both handlers are
 * static, and the loader calls them when it fires the matching registration events.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.client.screen;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.client.AncientGiantCreeperRenderer;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.client.AncientGiantEndermanRenderer;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.client.AncientGiantSkeletonRenderer;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.client.AncientGiantZombieRenderer;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.client.DemonicFallenAngelRenderer;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.client.DivineAvatarRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Dist.CLIENT keeps this class from being loaded on a dedicated server, where the screen and
 * renderer classes it refers to are not available.
 */
@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CaldeVioNeoClient {
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // The menu type is read with get() from a registered holder, so this call works only after
        // registration has run. The factory builds a new screen each time the menu is opened.
        event.register(
                CaldeVioNeo.DIVINE_ENCHANTING_TABLE_MENU.get(),
                (menu, playerInventory, title) -> new DivineEnchantingTableScreen(menu, playerInventory, title)
        );
    }

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each renderer is given as a constructor reference that takes the renderer context, and
        // the game calls it when it builds its renderers.
        event.registerEntityRenderer(
                CaldeVioNeo.DEMONIC_FALLEN_ANGEL.get(),
                DemonicFallenAngelRenderer::new
        );

        event.registerEntityRenderer(
                CaldeVioNeo.DIVINE_AVATAR.get(),
                DivineAvatarRenderer::new
        );

        event.registerEntityRenderer(
                CaldeVioNeo.ANCIENT_GIANT_ZOMBIE.get(),
                AncientGiantZombieRenderer::new
        );

        event.registerEntityRenderer(
                CaldeVioNeo.ANCIENT_GIANT_SKELETON.get(),
                AncientGiantSkeletonRenderer::new
        );

        event.registerEntityRenderer(
                CaldeVioNeo.ANCIENT_GIANT_CREEPER.get(),
                AncientGiantCreeperRenderer::new
        );

        event.registerEntityRenderer(
                CaldeVioNeo.ANCIENT_GIANT_ENDERMAN.get(),
                AncientGiantEndermanRenderer::new
        );
    }
}
