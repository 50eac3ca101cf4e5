/*
 * Reports the death of a DemonicFallenAngelEntity on the server back to the altar recorded in the
 * angel's persistent data. It reads the altar coordinates and ritual kind and, if a
 * DivineAltarBlockEntity still sits at that position, calls onRitualBossDied with the angel's UUID
 * and death position.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import com.caldevio.haloed_blue_apple_55zkw2bc.blockentity.DivineAltarBlockEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.DemonicFallenAngelEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivineAltarRitualBossEvents {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof DemonicFallenAngelEntity angel)) {
            return;
        }
        if (!(angel.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        CompoundTag tag = angel.getPersistentData();
        // All four keys must be present; an angel lacking any of them is ignored.
        if (!tag.contains("DivineAltarX") || !tag.contains("DivineAltarY")
                || !tag.contains("DivineAltarZ") || !tag.contains("DivineAltarRitualKind")) {
            return;
        }

        String ritualKind = tag.getString("DivineAltarRitualKind");
        // The coordinates are read as longs and narrowed to int.
        BlockPos altarPos = new BlockPos(
                (int) tag.getLong("DivineAltarX"),
                (int) tag.getLong("DivineAltarY"),
                (int) tag.getLong("DivineAltarZ")
        );

        // If the block at the stored position was removed or replaced, the instanceof fails and
        // the death goes unreported.
        if (serverLevel.getBlockEntity(altarPos) instanceof DivineAltarBlockEntity altar) {
            altar.onRitualBossDied(serverLevel, angel.getUUID(), entity.blockPosition(), ritualKind);
        }
    }
}
