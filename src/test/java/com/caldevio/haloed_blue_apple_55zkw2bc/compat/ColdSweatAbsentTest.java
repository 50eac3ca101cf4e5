/*
 * Starts a server without cold_sweat in standin.mods and reuses the helpers of
 * ColdSweatCompatTest: a deity-stage player keeps all its temperature traits and still loses the
 * full 4 health to heatstroke damage.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.compat;

import static com.caldevio.haloed_blue_apple_55zkw2bc.compat.ColdSweatCompatTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.DeityPlayerUtil;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 25 without Cold Sweat loaded (no standin.mods): nothing happens. */
class ColdSweatAbsentTest extends GameTestSupport {
    @BeforeAll
    static void load() {
        startServer();
    }

    @Test
    void deityIsLeftAloneWithoutColdSweat() {
        ServerPlayer deity = heated("deity", 0);
        // The stage is set by writing the tag straight into persistent data.
        deity.getPersistentData().putBoolean(DeityPlayerUtil.DEITY_STAGE_TAG, true);
        tick(1);
        assertEquals(List.of(40.0, -30.0, -5.0, 0.0, 0.0), traits(deity));
        assertEquals(4, loss(deity, "heatstroke"));
    }
}
