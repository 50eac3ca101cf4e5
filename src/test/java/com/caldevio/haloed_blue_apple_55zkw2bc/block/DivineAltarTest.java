/*
 * Runs each altar ritual on a live server and checks the exact tick it ends. A test offers an item
 * by using it on the altar, ticks the server, then counts item entities or mobs inside AREA. The
 * setup before each test starts a new server and rebuilds the floor, support, altar and player, so
 * no ritual carries into the next test. The timings checked are 100 ticks for an anvil, 120 for an
 * enchanting table and 220 for a totem. An enchanted golden apple brings its angel at 220, a
 * netherite sword brings five at 320, and a haloed apple brings the avatar at 520.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.block;

import static org.junit.jupiter.api.Assertions.*;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;
import com.caldevio.haloed_blue_apple_55zkw2bc.GameTestSupport;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.DemonicFallenAngelEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.DivineAvatarEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DivineAltarTest extends GameTestSupport {
    private static final BlockPos ALTAR = new BlockPos(0, 65, 0);
    /**
     * Reaches 64 blocks past the altar on every side, far enough to include the angel moved 40
     * blocks out and the far creeper 36 blocks out; every count in this class uses it.
     */
    private static final AABB AREA = new AABB(ALTAR).inflate(64);
    private ServerPlayer p;

    @BeforeAll
    static void load() {
        // Loads the mod once for the class; the per-test setup below then replaces the server.
        startServer();
    }

    /** A fresh server each test: an altar on its support, on a floor, and a player 3 blocks away. */
    @BeforeEach
    void altar() {
        // Both inherited static fields are reassigned, so the helpers tick, player and floor act
        // on the new server and not on the one from the previous test.
        level = (server = StandInLoader.startServer()).overworld();
        floor(level, ALTAR, 40);
        // The floor already put stone at y 64 under the altar; this call comes after floor so the
        // support block replaces that stone.
        level.setBlock(ALTAR.below(), CaldeVioNeo.ALTAR_SUPPORT_BLOCK.get().defaultBlockState(), 3);
        level.setBlock(ALTAR, CaldeVioNeo.ALTAR.get().defaultBlockState(), 3);
        // Three blocks east of the altar: close enough for useOnBlock, and standing on the floor.
        p = player(level, "Priest", 3.5, 65, 0.5);
    }

    /** Uses the stack on the altar and returns how many are left in the hand. */
    private int offer(ItemStack stack) {
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        useOnBlock(p, ALTAR);
        // An accepted offer in survival leaves 0 in the hand. A refused offer, or any offer in
        // creative, leaves 1.
        return p.getMainHandItem().getCount();
    }

    private int drops(Item item) {
        // Both ritual results and the floating display item exist as item entities, so this count
        // covers both kinds.
        return level.getEntitiesOfClass(ItemEntity.class, AREA, e -> e.getItem().is(item)).size();
    }

    private List<DemonicFallenAngelEntity> angels() {
        return level.getEntitiesOfClass(DemonicFallenAngelEntity.class, AREA);
    }

    private void slay(Entity e) {
        // The damage source carries p as the attacker, and 1000 damage is enough to kill an angel;
        // the assert makes sure the hit was not ignored.
        e.hurt(level.damageSources().playerAttack(p), 1000.0F);
        assertTrue(e.isRemoved() || !e.isAlive());
    }

    @Test
    void anvilAndEnchantingTableTurnDivine() {
        assertEquals(0, offer(new ItemStack(Items.ANVIL)));
        // At 99 ticks there is no result and at 100 there is one, so the anvil ritual takes
        // exactly 100 ticks.
        tick(99);
        assertEquals(0, drops(CaldeVioNeo.DIVINE_ANVIL_ITEM.get()));
        tick(1);
        assertEquals(1, drops(CaldeVioNeo.DIVINE_ANVIL_ITEM.get()));

        p.setGameMode(GameType.CREATIVE);
        // In creative the offer still starts the ritual but the hand keeps its item; this ritual
        // lasts 120 ticks.
        assertEquals(1, offer(new ItemStack(Items.ENCHANTING_TABLE)), "creative keeps the item");
        tick(119);
        assertEquals(0, drops(CaldeVioNeo.DIVINE_ENCHANTMENT_TABLE_ITEM.get()));
        tick(1);
        assertEquals(1, drops(CaldeVioNeo.DIVINE_ENCHANTMENT_TABLE_ITEM.get()));
    }

    @Test
    void totemRevivesSpectatorsWithin16Blocks() {
        // Near is 12 blocks from the altar and far is 20, one on each side of the 16-block limit.
        ServerPlayer near = player(level, "Near", 12.5, 65, 0.5), far = player(level, "Far", 20.5, 65, 0.5);
        for (ServerPlayer s : List.of(near, far)) {
            s.setGameMode(GameType.SPECTATOR);
            s.setHealth(1.0F);
            // Health 1 and food 1 make the refill to full health and food 20 visible.
            s.getFoodData().setFoodLevel(1);
        }
        assertEquals(0, offer(new ItemStack(Items.TOTEM_OF_UNDYING)));
        tick(219);
        assertTrue(near.isSpectator());
        tick(1);
        assertEquals(GameType.SURVIVAL, near.gameMode.getGameModeForPlayer());
        assertEquals(near.getMaxHealth(), near.getHealth());
        assertEquals(20, near.getFoodData().getFoodLevel());
        assertTrue(far.isSpectator());
    }

    @Test
    void appleOfDeityNeedsItsAngelSlainNearTheAltar() {
        p.setGameMode(GameType.CREATIVE);
        offer(new ItemStack(Items.ENCHANTED_GOLDEN_APPLE));
        tick(220);
        DemonicFallenAngelEntity angel = angels().get(0);
        // Moved 40 blocks from the altar before it is slain; no item entity is left, so the
        // offered apple is used up without a result.
        angel.moveTo(40.5, 65, 0.5, 0, 0);
        slay(angel);
        tick(200);
        assertEquals(0, drops(CaldeVioNeo.HALOED_BLUE_APPLE.get()), "slain 40 blocks away: the ritual fails");
        assertEquals(0, level.getEntitiesOfClass(ItemEntity.class, AREA).size());

        offer(new ItemStack(Items.ENCHANTED_GOLDEN_APPLE));
        // On the second try the angel appears at tick 220, and the apple drops exactly 100 ticks
        // after the kill.
        tick(219);
        assertTrue(angels().isEmpty());
        tick(1);
        assertEquals(1, angels().size());
        slay(angels().get(0));
        tick(99);
        assertEquals(0, drops(CaldeVioNeo.HALOED_BLUE_APPLE.get()));
        tick(1);
        assertEquals(1, drops(CaldeVioNeo.HALOED_BLUE_APPLE.get()));
    }

    @Test
    void sacredSwordNeedsFiveAngelsSlain() {
        p.setGameMode(GameType.CREATIVE);
        offer(new ItemStack(Items.NETHERITE_SWORD));
        tick(319);
        assertTrue(angels().isEmpty());
        tick(1);
        List<DemonicFallenAngelEntity> five = angels();
        assertEquals(5, five.size());
        // Only four of the five are slain; 150 ticks later there is still no sword. The sword then
        // drops 120 ticks after the fifth kill.
        five.subList(0, 4).forEach(this::slay);
        tick(150);
        assertEquals(0, drops(CaldeVioNeo.SACRED_SWORD.get()), "four deaths are not enough");
        slay(five.get(4));
        tick(119);
        assertEquals(0, drops(CaldeVioNeo.SACRED_SWORD.get()));
        tick(1);
        assertEquals(1, drops(CaldeVioNeo.SACRED_SWORD.get()));
    }

    @Test
    void haloedAppleSummonsTheAvatarAndBlastsTheAltar() {
        assertEquals(0, offer(new ItemStack(CaldeVioNeo.HALOED_BLUE_APPLE.get())));
        // At 519 ticks there is no avatar yet; it appears on the next tick.
        tick(519);
        assertTrue(level.getEntitiesOfClass(DivineAvatarEntity.class, AREA).isEmpty());
        Creeper near = spawn(level, EntityType.CREEPER, 10.5, 65, 0.5), far = spawn(level, EntityType.CREEPER, 36.5, 65, 0.5);
        // In a corner of the 18-block box, out of the following blast's reach: only the 350 hit lands.
        ServerPlayer corner = player(level, "Corner", 17.5, 65, 17.5);
        // A base of 1000 health keeps the 350 hit from killing this player, so 1000 - 350 = 650
        // can be checked.
        corner.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        corner.setHealth(1000);
        tick(1);
        assertEquals(650, corner.getHealth());
        assertEquals(1, level.getEntitiesOfClass(DivineAvatarEntity.class, AREA).size());
        // p at 3 blocks and the creeper at 10 are killed. The creeper at 36 keeps full health, and
        // the altar and its support become air.
        assertTrue(p.isDeadOrDying() && near.isDeadOrDying());
        assertEquals(far.getMaxHealth(), far.getHealth());
        assertTrue(level.getBlockState(ALTAR).isAir() && level.getBlockState(ALTAR.below()).isAir());
    }

    @Test
    void removingTheSupportOrTheAltarCancelsTheRitual() {
        offer(new ItemStack(Items.ANVIL));
        tick(50);
        // The support is removed 50 ticks into the anvil ritual. 100 more ticks pass the anvil's
        // normal end, yet no result and no display item remain.
        level.setBlock(ALTAR.below(), Blocks.AIR.defaultBlockState(), 3);
        tick(100);
        assertEquals(0, level.getEntitiesOfClass(ItemEntity.class, AREA).size(), "no result, no display item");

        level.setBlock(ALTAR.below(), CaldeVioNeo.ALTAR_SUPPORT_BLOCK.get().defaultBlockState(), 3);
        offer(new ItemStack(Items.ANVIL));
        tick(40);
        assertEquals(1, drops(Items.ANVIL), "the floating display item");
        // Breaking the altar through the game mode removes the display item at once, and no result
        // appears afterwards.
        assertTrue(p.gameMode.destroyBlock(ALTAR));
        assertEquals(0, drops(Items.ANVIL), "the display item goes with the altar");
        tick(100);
        assertEquals(0, drops(CaldeVioNeo.DIVINE_ANVIL_ITEM.get()), "nothing left running");
    }

    @Test
    void savedAltarLoadsWithTheSameRitualAndTime() {
        offer(new ItemStack(Items.ENCHANTING_TABLE));
        tick(40);
        // Saved 40 ticks into a 120-tick ritual. The block is replaced so a new block entity loads
        // the tag, and the result comes after 80 more ticks, which shows the elapsed time was
        // stored.
        CompoundTag tag = level.getBlockEntity(ALTAR).saveWithoutMetadata(server.registryAccess());
        level.setBlock(ALTAR, Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(ALTAR, CaldeVioNeo.ALTAR.get().defaultBlockState(), 3);
        level.getBlockEntity(ALTAR).loadWithComponents(tag, server.registryAccess());
        tick(79);
        assertEquals(0, drops(CaldeVioNeo.DIVINE_ENCHANTMENT_TABLE_ITEM.get()));
        tick(1);
        assertEquals(1, drops(CaldeVioNeo.DIVINE_ENCHANTMENT_TABLE_ITEM.get()));
    }

    @Test
    void displayItemIsNotDoubledWhenTheAltarsEntitiesLoadAfterIt() {
        offer(new ItemStack(Items.ANVIL));
        tick(40);
        // The altar's entities are unloaded and reloaded in the middle of the ritual. 40 + 5 + 55
        // = 100 ticks still matches the anvil's timing, and only the saved display item is
        // present.
        level.unloadEntities(ALTAR);
        tick(5);
        level.loadEntities(ALTAR);
        assertEquals(1, drops(Items.ANVIL), "the saved display item, and no second one");
        tick(55);
        assertEquals(0, drops(Items.ANVIL));
        assertEquals(1, drops(CaldeVioNeo.DIVINE_ANVIL_ITEM.get()));
    }

    @Test
    void harmlessMissesKeepTheItem() {
        // Stone under the altar means no support, so the anvil is refused. Golden apples have no
        // ritual, and a totem with no spectators nearby is refused; none of these leave an item
        // entity behind.
        level.setBlock(ALTAR.below(), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(1, offer(new ItemStack(Items.ANVIL)), "no support below");
        level.setBlock(ALTAR.below(), CaldeVioNeo.ALTAR_SUPPORT_BLOCK.get().defaultBlockState(), 3);
        assertEquals(1, offer(new ItemStack(Items.GOLDEN_APPLE)), "no ritual for this item");
        assertEquals(1, offer(new ItemStack(Items.TOTEM_OF_UNDYING)), "nobody to revive");
        tick(100);
        assertEquals(0, level.getEntitiesOfClass(ItemEntity.class, AREA).size());
        assertEquals(0, offer(new ItemStack(Items.ANVIL)));
        // While a ritual runs, a second offer is refused, and the first ritual still ends with one
        // divine anvil.
        assertEquals(1, offer(new ItemStack(Items.ANVIL)), "a ritual is already running");
        tick(100);
        assertEquals(1, drops(CaldeVioNeo.DIVINE_ANVIL_ITEM.get()));
    }
}
