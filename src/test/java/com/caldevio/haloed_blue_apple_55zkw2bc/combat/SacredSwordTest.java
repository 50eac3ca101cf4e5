/*
 * Checks the sacred sword, true-deity players and creative-stage players in server combat:
 * fighters stand 10 blocks apart along x, tough targets have 10000 health so a hit never kills,
 * and tests compare health lost or the attack damage attribute.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;
import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.CreativityPlayerUtil;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.SacredSwordUtil;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.TrueDeityPlayerUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SacredSwordTest extends GameTestSupport {
    /**
     * Post-incremented in fighter, so players P0, P1, P2 stand at x 0, 10, 20.
     */
    private static int next;

    @BeforeAll
    static void load() {
        startServer();
    }

    private static ServerPlayer fighter(ItemStack hand) {
        ServerPlayer player = player(level, "P" + next, next++ * 10, 64, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, hand);
        return player;
    }

    private static ServerPlayer tough() {
        ServerPlayer target = fighter(ItemStack.EMPTY);
        // Max health is raised before setHealth, which is clamped to the maximum.
        target.getAttribute(Attributes.MAX_HEALTH).setBaseValue(10000);
        target.setHealth(10000);
        return target;
    }

    private static ItemStack sword() {
        return new ItemStack(CaldeVioNeo.SACRED_SWORD.get());
    }

    @Test
    void sacredSwordHitsWithItsMainHandModifier() {
        ServerPlayer attacker = fighter(sword());
        ServerPlayer target = tough();
        tick(20);
        attacker.attack(target);
        // 10000 down to 8000: one sword hit deals 2000.
        assertEquals(8000, target.getHealth(), 0.01);
        ItemStack stack = sword();
        assertFalse(stack.getItem().isBarVisible(stack));
        // No durability bar, and enchantability 30 on a fresh sword.
        assertEquals(30, sword().getItem().getEnchantmentValue());
    }

    @Test
    void storedBonusAndDivineSharpnessDoubledOnlyOnTheSword() {
        ItemStack sacred = sword();
        SacredSwordUtil.addPermanentBonusDamage(sacred, 50);
        enchant(sacred, "divine_sharpness", 2);
        ItemStack diamond = new ItemStack(Items.DIAMOND_SWORD);
        enchant(diamond, "divine_sharpness", 2);
        ServerPlayer player = fighter(sacred);
        // 2000 from the sword, the stored 50, and divine sharpness II's 20 doubled to 40 make
        // 2090. On a diamond sword the same enchantment gives 7 + 20 = 27.
        assertEquals(2090, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 0.01);
        player.setItemInHand(InteractionHand.MAIN_HAND, diamond);
        assertEquals(27, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 0.01);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_SWORD));
        assertEquals(7, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 0.01);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.OFF_HAND, sword());
        // The sword in the off hand adds nothing, leaving the player's base 1.
        assertEquals(1, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 0.01);
    }

    @Test
    void sacredSwordSparesTrueDeitiesAndPiercesCreativeStage() {
        ServerPlayer attacker = fighter(sword());
        ServerPlayer deity = fighter(ItemStack.EMPTY);
        TrueDeityPlayerUtil.activate(deity);
        ServerPlayer creative = fighter(ItemStack.EMPTY);
        CreativityPlayerUtil.activate(creative);
        ServerPlayer plain = fighter(new ItemStack(Items.DIAMOND_SWORD));
        tick(20);
        attacker.attack(deity);
        // The true deity takes nothing from the sacred sword.
        assertEquals(10000, deity.getHealth(), 0.01);
        plain.attack(creative);
        // The creative-stage player is at 5000 after a diamond-sword hit; the sacred sword then
        // takes 2000 more, though its abilities still say invulnerable.
        assertEquals(5000, creative.getHealth(), 0.01);
        attacker.attack(creative);
        assertEquals(3000, creative.getHealth(), 0.01);
        assertTrue(creative.getAbilities().invulnerable);
    }

    @Test
    void trueDeitiesTradeOneGenericKillHitEach() {
        ServerPlayer attacker = fighter(ItemStack.EMPTY);
        ServerPlayer target = fighter(ItemStack.EMPTY);
        TrueDeityPlayerUtil.activate(attacker);
        TrueDeityPlayerUtil.activate(target);
        ServerPlayer plain = fighter(ItemStack.EMPTY);
        plain.attack(target);
        // A plain player's hit does nothing to a true deity.
        assertEquals(10000, target.getHealth(), 0.01);
        attacker.attack(target);
        // 5000, plus the target's 80 armour that a deity attacker's divine piercing adds
        assertEquals(10000 - 5000 - 80, target.getHealth(), 0.01);
        assertTrue(target.getAbilities().invulnerable);
        attacker.attack(target);
        // The second deity hit leaves the target dead or dying despite its invulnerable flag.
        assertTrue(target.isDeadOrDying());
    }
}
