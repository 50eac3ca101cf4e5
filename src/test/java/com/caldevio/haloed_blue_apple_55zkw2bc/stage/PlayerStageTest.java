/*
 * Checks the player's three ascension stages, deity, creative stage and true deity, reached by
 * eating the mod's three apples in turn. newPlayer places each player 1000 blocks further along x,
 * since failed ascensions explode. eatAndAscend eats an apple and pins the stage to the exact tick
 * its timer ends. assertStage checks health, attack, armour, toughness, flight and the stage's
 * advancement. Other tests cover failed ascensions, clearing stages one at a time, and isModMob.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.stage;

import static com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.CreativityPlayerUtil;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.DeityPlayerUtil;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.TrueDeityPlayerUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class PlayerStageTest extends GameTestSupport {
    /**
     * Shared by every test and raised before use, so the first player stands at x 1000.
     */
    private static int nextX;

    @BeforeAll
    static void load() {
        startServer();
    }

    /** A player on a floor of their own, far from the others (failed ascensions explode). */
    private static ServerPlayer newPlayer() {
        int x = (nextX += 1000);
        floor(level, new BlockPos(x, 64, 0), 1);
        return player(level, "P" + x, x + 0.5, 64, 0.5);
    }

    private static void eat(ServerPlayer player, Item apple) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(apple));
        useAndHold(player, InteractionHand.MAIN_HAND, 40);
    }

    /** Eats the apple, then checks the stage comes with the timer's last tick and not one before. */
    private static void eatAndAscend(ServerPlayer player, Item apple, int timer, Predicate<Player> stage) {
        eat(player, apple);
        // For a timer of 100: after 98 ticks the stage is still absent, and on the 99th it
        // arrives, so the timer's first tick falls within eat.
        tick(timer - 2);
        assertFalse(stage.test(player));
        tick(1);
        assertTrue(stage.test(player));
    }

    private static void assertStage(ServerPlayer player, double health, double attack, double armor, double toughness, String advancement) {
        assertEquals(health, player.getMaxHealth());
        // Current health must equal the new maximum, so reaching a stage heals fully.
        assertEquals(health, player.getHealth());
        assertEquals(attack, player.getAttributeValue(ATTACK_DAMAGE));
        assertEquals(armor, player.getAttributeValue(ARMOR));
        assertEquals(toughness, player.getAttributeValue(ARMOR_TOUGHNESS));
        assertTrue(player.getAbilities().mayfly);
        // Each stage grants the advancement with the mod's namespace and path divine_path/<name>.
        assertTrue(player.getAdvancements().getOrStartProgress(server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath(MODID, "divine_path/" + advancement))).isDone());
    }

    @Test
    void haloedAppleMakesADeity() {
        ServerPlayer player = newPlayer();
        eatAndAscend(player, HALOED_BLUE_APPLE.get(), 100, DeityPlayerUtil::isDeity);
        assertFalse(DeityPlayerUtil.isPendingActivation(player));
        assertStage(player, 400, 100, 20, 12, "ascend_deity");
        assertEquals(GameType.SURVIVAL, player.gameMode.getGameModeForPlayer());

        eat(player, HALOED_BLUE_APPLE.get());
        // A second apple eaten as a deity does not start another ascension.
        assertFalse(DeityPlayerUtil.isPendingActivation(player));
    }

    @Test
    void creativeAppleTakesADeityToTheCreativeStage() {
        ServerPlayer player = newPlayer();
        // activate reaches the stage directly, with no apple or timer.
        DeityPlayerUtil.activate(player);
        eatAndAscend(player, CREATIVE_HALOED_BLUE_APPLE.get(), 160, CreativityPlayerUtil::isCreativeStage);
        assertStage(player, 5000, 1000, 40, 24, "ascend_creativity");
        assertEquals(GameType.CREATIVE, player.gameMode.getGameModeForPlayer());

        eat(player, CREATIVE_HALOED_BLUE_APPLE.get());
        assertFalse(CreativityPlayerUtil.isPendingActivation(player));
        // Eating the creative apple again at that stage neither restarts the ascension nor kills.
        assertFalse(player.isDeadOrDying());
    }

    @Test
    void trueFormAppleTakesACreativeStagePlayerToTrueDeity() {
        ServerPlayer player = newPlayer();
        CreativityPlayerUtil.activate(player);
        eatAndAscend(player, TRUE_FORM_HALOED_BLUE_APPLE.get(), 220, TrueDeityPlayerUtil::isTrueDeity);
        assertStage(player, 10000, 5000, 80, 48, "ascend_true_deity");
        assertEquals(GameType.CREATIVE, player.gameMode.getGameModeForPlayer());
    }

    @Test
    void failedAscensionsExplodeAndKill() {
        ServerPlayer mortal = newPlayer();
        // The mortal starts in creative, yet failing must kill them and leave them in survival.
        mortal.setGameMode(GameType.CREATIVE);
        eat(mortal, CREATIVE_HALOED_BLUE_APPLE.get());
        ServerPlayer deity = newPlayer();
        DeityPlayerUtil.activate(deity);
        eat(deity, TRUE_FORM_HALOED_BLUE_APPLE.get());
        for (ServerPlayer player : new ServerPlayer[]{mortal, deity}) {
            assertTrue(player.isDeadOrDying());
            assertEquals(GameType.SURVIVAL, player.gameMode.getGameModeForPlayer());
            assertFalse(CreativityPlayerUtil.isPendingActivation(player) || TrueDeityPlayerUtil.isPendingActivation(player));
        }

        // A plain player whom the blast kills dies once, not again by the forced death
        List<Player> deaths = new ArrayList<>();
        // The listener stays on the global bus for the rest of the run, recording every player's
        // death.
        NeoForge.EVENT_BUS.addListener(LivingDeathEvent.class, e -> {
            if (e.getEntity() instanceof Player p) deaths.add(p);
        });
        for (Item apple : new Item[]{CREATIVE_HALOED_BLUE_APPLE.get(), TRUE_FORM_HALOED_BLUE_APPLE.get()}) {
            ServerPlayer plain = newPlayer();
            eat(plain, apple);
            assertTrue(plain.isDeadOrDying());
            // Exactly one death event per plain player; apple::toString gives the failure message.
            assertEquals(1, deaths.stream().filter(p -> p == plain).count(), apple::toString);
        }
    }

    @Test
    void clearingEachStage() {
        ServerPlayer player = newPlayer();
        TrueDeityPlayerUtil.activate(player);
        TrueDeityPlayerUtil.clear(player);
        assertFalse(TrueDeityPlayerUtil.isTrueDeity(player));
        assertTrue(CreativityPlayerUtil.isCreativeStage(player));
        // Clearing true deity leaves max health at 10000, above the creative stage's 5000 set by
        // assertStage.
        assertEquals(10000, player.getMaxHealth());

        CreativityPlayerUtil.clear(player);
        assertFalse(CreativityPlayerUtil.isCreativeStage(player));
        assertTrue(DeityPlayerUtil.isDeity(player));
        assertEquals(GameType.SURVIVAL, player.gameMode.getGameModeForPlayer());

        DeityPlayerUtil.clear(player);
        assertFalse(DeityPlayerUtil.isDeity(player));
        assertEquals(20, player.getMaxHealth());
        assertEquals(20, player.getHealth());
        // Back to vanilla player defaults: 20 health, attack 1, no armour or toughness, no flight.
        assertEquals(1, player.getAttributeValue(ATTACK_DAMAGE));
        assertEquals(0, player.getAttributeValue(ARMOR) + player.getAttributeValue(ARMOR_TOUGHNESS));
        assertFalse(player.getAbilities().mayfly);
    }

    @Test
    void isModMobTellsTheModsEntities() {
        assertTrue(DeityPlayerUtil.isModMob(ANCIENT_GIANT_ZOMBIE.get().create(level)));
        assertFalse(DeityPlayerUtil.isModMob(EntityType.ZOMBIE.create(level)));
    }
}
