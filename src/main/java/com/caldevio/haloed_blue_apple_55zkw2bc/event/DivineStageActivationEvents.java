package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import com.caldevio.haloed_blue_apple_55zkw2bc.util.CreativityPlayerUtil;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.DeityPlayerUtil;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.TrueDeityPlayerUtil;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Counts down the pending timer that each apple starts, one per server tick, and finishes that
 * stage when its timer runs out. The three stages count independently.
 */
@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivineStageActivationEvents {

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only server players hold the real timers; the client copy is left alone.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (DeityPlayerUtil.isPendingActivation(player)
                && countDown(player, DeityPlayerUtil.DEITY_PENDING_TIMER_TAG, DeityPlayerUtil.getPendingTimer(player))) {
            DeityPlayerUtil.finishActivation(player);
        }
        if (CreativityPlayerUtil.isPendingActivation(player)
                && countDown(player, CreativityPlayerUtil.CREATIVE_PENDING_TIMER_TAG, CreativityPlayerUtil.getPendingTimer(player))) {
            CreativityPlayerUtil.finishActivation(player);
        }
        if (TrueDeityPlayerUtil.isPendingActivation(player)
                && countDown(player, TrueDeityPlayerUtil.TRUE_DEITY_PENDING_TIMER_TAG, TrueDeityPlayerUtil.getPendingTimer(player))) {
            TrueDeityPlayerUtil.finishActivation(player);
        }
    }

    /**
     * Stores the timer one tick lower and reports whether it has reached zero, so a 100-tick timer
     * finishes on the 100th tick after the apple is eaten.
     */
    private static boolean countDown(ServerPlayer player, String timerTag, int timer) {
        int remaining = timer - 1;
        player.getPersistentData().putInt(timerTag, remaining);
        return remaining <= 0;
    }
}
