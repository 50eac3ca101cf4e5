package com.caldevio.haloed_blue_apple_55zkw2bc.util;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class DivinityAdvancementUtil {

    private DivinityAdvancementUtil() {
    }

    /**
     * Completes the advancement haloed_blue_apple_55zkw2bc:path by awarding each criterion the
     * player still lacks. An advancement the server has not loaded is skipped silently.
     */
    public static void grant(ServerPlayer player, String path) {
        AdvancementHolder advancement = player.server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", path));
        if (advancement == null) return;

        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
        for (String criterion : progress.getRemainingCriteria()) {
            player.getAdvancements().award(advancement, criterion);
        }
    }
}
