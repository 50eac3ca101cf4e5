// Stand-in for NeoForge 21.1 (not NeoForge's code): runs the mod without the game and prints what it registered.
package net.neoforged.fml.loading;

import java.util.function.BiConsumer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;

public class StandInMain {
    /** Args: "server" (default) or "client". */
    public static void main(String[] args) {
        Dist dist = args.length > 0 && args[0].equals("client") ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        StandInLoader.load(dist);
        MinecraftServer server = StandInLoader.startServer();
        String modId = StandInLoader.modId();
        System.out.println("Loaded mod " + modId + " as " + dist);
        for (ServerLevel level : server.getAllLevels()) {
            System.out.println("Level: " + level.dimension().location());
        }
        print(BuiltInRegistries.BLOCK, modId, (id, block) -> System.out.println("Block: " + id));
        print(BuiltInRegistries.ITEM, modId, (id, item) -> System.out.println("Item: " + id));
        print(BuiltInRegistries.CREATIVE_MODE_TAB, modId, (id, tab) -> {
            System.out.println("Creative tab: " + id + " '" + tab.getDisplayName().getString() + "'");
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false, server.registryAccess()));
            for (ItemStack stack : tab.getDisplayItems()) {
                System.out.println("  entry: " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
            }
        });
        print(BuiltInRegistries.MENU, modId, (id, menu) -> System.out.println("Menu type: " + id));
        print(BuiltInRegistries.ENTITY_TYPE, modId, (id, type) -> System.out.println("Entity type: " + id
                + (DefaultAttributes.hasSupplier(type) ? ", max health " + DefaultAttributes.getSupplier(type).getValue(Attributes.MAX_HEALTH) : ", no attributes")));
        print(BuiltInRegistries.BLOCK_ENTITY_TYPE, modId, (id, type) -> System.out.println("Block entity type: " + id));
        if (dist.isClient()) {
            MenuScreens.screens().forEach((type, constructor) -> System.out.println("Screen: " + BuiltInRegistries.MENU.getKey(type)
                    + " -> " + screenClass(constructor)));
            StandInLoader.renderers().forEach((type, renderer) -> System.out.println("Renderer: " + BuiltInRegistries.ENTITY_TYPE.getKey(type)
                    + " -> " + renderer.getClass().getSimpleName() + describe(renderer)));
        }
    }

    private static <T> void print(Registry<T> registry, String modId, BiConsumer<String, T> line) {
        for (T value : registry) {
            if (registry.getKey(value).getNamespace().equals(modId)) {
                line.accept(registry.getKey(value).toString(), value);
            }
        }
    }

    /** The screen's class, found by building it without a menu (the mod's screen constructors only keep it). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String screenClass(MenuScreens.ScreenConstructor constructor) {
        try {
            Screen screen = constructor.create(null, null, Component.empty());
            return screen.getClass().getSimpleName();
        } catch (RuntimeException e) {
            return "(screen bound)";
        }
    }

    /** Texture and scale read without an entity (the mod's renderers use constants); skipped if that fails. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String describe(EntityRenderer renderer) {
        StringBuilder s = new StringBuilder();
        try {
            s.append(", texture ").append(renderer.getTextureLocation(null));
        } catch (RuntimeException ignored) {
        }
        if (renderer instanceof LivingEntityRenderer living) {
            try {
                PoseStack pose = living.standInPose(null, 0.0F);
                s.append(", scale ").append(pose.standInPose()[0]);
            } catch (RuntimeException ignored) {
            }
        }
        return s.toString();
    }
}
