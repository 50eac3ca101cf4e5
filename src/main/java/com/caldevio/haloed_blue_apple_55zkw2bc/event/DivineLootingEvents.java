/*
 * Adds loot and experience when the killer's main-hand item has divine_looting. A Wither gets only
 * extra nether stars. Any other mob first has each drop stack grown by a random bonus, then gets
 * species-specific extras rolled by rollScaled or rollRareCount and merged in through
 * addOrGrowDrop. Experience from a player kill is multiplied by twice the level. Both handlers
 * read the level through getTagEnchantmentLevel and return when it is 0.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import com.caldevio.haloed_blue_apple_55zkw2bc.util.SacredSwordUtil;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class DivineLootingEvents {
    private static final ResourceLocation DIVINE_LOOTING_ID = ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_looting");

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // For arrow kills the source entity is the shooter, so the shooter's main-hand item
        // decides.
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;
        // Only the main hand is read; the enchantment on an off-hand item adds nothing.
        ItemStack weapon = attacker.getMainHandItem();
        int divineLevel = getTagEnchantmentLevel(weapon, DIVINE_LOOTING_ID);
        if (divineLevel <= 0) return;

        // The Wither gets divineLevel extra stars and skips the common bonus and every species
        // branch.
        if (event.getEntity() instanceof WitherBoss) {
            addOrGrowDrop(event, Items.NETHER_STAR, divineLevel);
            return;
        }

        for (ItemEntity drop : event.getDrops()) {
            ItemStack stack = drop.getItem();
            if (stack.isEmpty() || stack.getItem() == Items.NETHER_STAR) continue;
            int baseCount = Math.max(1, stack.getCount());
            // Bonus lies between level and level × (count + 1): a stack of 3 at level 2 gains 2 to
            // 8, then the cap below applies.
            int bonus = rollCommonBonus(event.getEntity(), divineLevel, baseCount);
            // A stack grows no further than its maximum, so dropped gear, which does not stack,
            // stays a single item.
            bonus = Math.min(bonus, stack.getMaxStackSize() - stack.getCount());
            if (bonus > 0) {
                stack.grow(bonus);
            }
        }

        // Drowned is a Zombie subclass, so it is checked before the zombie branch.
        if (event.getEntity() instanceof WitherSkeleton) {
            // Extras are added after the drop loop, so they get no common bonus and the list is
            // not changed mid-iteration.
            addOrGrowDrop(event, Items.BONE, rollScaled(event.getEntity(), divineLevel, 2, 4));
            addOrGrowDrop(event, Items.COAL, rollScaled(event.getEntity(), divineLevel, 1, 3));
            // Level 2 gives 16 skull rolls at 9%, about 1.4 skulls on average.
            addOrGrowDrop(event, Items.WITHER_SKELETON_SKULL, rollRareCount(event.getEntity(), divineLevel, 0.09D, 8));
        } else if (event.getEntity() instanceof Drowned) {
            addOrGrowDrop(event, Items.ROTTEN_FLESH, rollScaled(event.getEntity(), divineLevel, 1, 4));
            addZombieRareDrops(event, divineLevel, true);
        } else if (event.getEntity() instanceof Zombie || event.getEntity() instanceof Husk) {
            addOrGrowDrop(event, Items.ROTTEN_FLESH, rollScaled(event.getEntity(), divineLevel, 1, 4));
            addZombieRareDrops(event, divineLevel, false);
        } else if (event.getEntity() instanceof EnderMan) {
            addOrGrowDrop(event, Items.ENDER_PEARL, rollRareCount(event.getEntity(), divineLevel, 0.30D, 4));
        } else if (event.getEntity() instanceof Blaze) {
            addOrGrowDrop(event, Items.BLAZE_ROD, rollScaled(event.getEntity(), divineLevel, 1, 2));
        } else if (event.getEntity() instanceof Ghast) {
            addOrGrowDrop(event, Items.GUNPOWDER, rollScaled(event.getEntity(), divineLevel, 1, 3));
            // Ghast tears use 3 tries per level at 22%, on top of gunpowder's 1 to 3 per level.
            addOrGrowDrop(event, Items.GHAST_TEAR, rollRareCount(event.getEntity(), divineLevel, 0.22D, 3));
        } else if (event.getEntity() instanceof Spider || event.getEntity() instanceof CaveSpider) {
            addOrGrowDrop(event, Items.STRING, rollScaled(event.getEntity(), divineLevel, 1, 4));
            addOrGrowDrop(event, Items.SPIDER_EYE, rollRareCount(event.getEntity(), divineLevel, 0.30D, 3));
        } else if (event.getEntity() instanceof Stray) {
            addOrGrowDrop(event, Items.ARROW, rollScaled(event.getEntity(), divineLevel, 1, 4));
            addOrGrowDrop(event, Items.TIPPED_ARROW, rollRareCount(event.getEntity(), divineLevel, 0.18D, 4));
        }
    }

    @SubscribeEvent
    public static void onLivingExperience(LivingExperienceDropEvent event) {
        // Only kills credited to a player count; otherwise the experience is left as is.
        Player attacker = event.getAttackingPlayer();
        if (attacker == null) return;
        ItemStack weapon = attacker.getMainHandItem();
        int divineLevel = getTagEnchantmentLevel(weapon, DIVINE_LOOTING_ID);
        if (divineLevel <= 0) return;

        // 5 experience at level 2 becomes 20; level 1 doubles it.
        int multiplier = divineLevel * 2;
        event.setDroppedExperience(event.getDroppedExperience() * multiplier);
    }

    /**
     * Uniform over [floor, ceiling] inclusive; the max calls keep floor at least 1 and the nextInt
     * bound positive.
     */
    private static int rollCommonBonus(LivingEntity entity, int divineLevel, int existingCount) {
        int floor = Math.max(1, divineLevel);
        int ceiling = Math.max(floor, divineLevel * (existingCount + 1));
        return floor + entity.getRandom().nextInt(ceiling - floor + 1);
    }

    /**
     * One uniform roll in [min, max] per level, summed: level 3 with 1 to 4 gives 3 to 12.
     */
    private static int rollScaled(LivingEntity entity, int divineLevel, int minPerLevel, int maxPerLevel) {
        if (divineLevel <= 0) return 0;
        int total = 0;
        for (int i = 0; i < divineLevel; i++) {
            total += minPerLevel + entity.getRandom().nextInt((maxPerLevel - minPerLevel) + 1);
        }
        return total;
    }

    /**
     * Counts successes over divineLevel × rollsPerLevel independent tries: 12 tries at 0.30
     * average 3.6 items.
     */
    private static int rollRareCount(LivingEntity entity, int divineLevel, double chancePerRoll, int rollsPerLevel) {
        int total = 0;
        int rolls = divineLevel * rollsPerLevel;
        for (int i = 0; i < rolls; i++) {
            if (entity.getRandom().nextDouble() < chancePerRoll) {
                total++;
            }
        }
        return total;
    }

    private static void addZombieRareDrops(LivingDropsEvent event, int divineLevel, boolean drowned) {
        LivingEntity entity = event.getEntity();
        // Each rare count is rolled from the mob's own random source before any drop is added.
        int iron = rollRareCount(entity, divineLevel, 0.12D, 4);
        int carrot = rollRareCount(entity, divineLevel, 0.10D, 4);
        int potato = rollRareCount(entity, divineLevel, 0.10D, 4);
        // Only Drowned roll copper, with 6 tries per level at 18%, after the three shared rolls.
        if (drowned) {
            int copper = rollRareCount(entity, divineLevel, 0.18D, 6);
            addOrGrowDrop(event, Items.COPPER_INGOT, copper);
        }
        addOrGrowDrop(event, Items.IRON_INGOT, iron);
        addOrGrowDrop(event, Items.CARROT, carrot);
        addOrGrowDrop(event, Items.POTATO, potato);
    }

    private static void addOrGrowDrop(LivingDropsEvent event, Item item, int count) {
        // A count of 0 from an unlucky rare roll adds nothing, so no empty drop is created.
        if (count <= 0) return;
        for (ItemEntity drop : event.getDrops()) {
            ItemStack stack = drop.getItem();
            // Extra items merge into the first matching drop that has room for them. If there is
            // none, a new drop appears at the mob's position.
            if (!stack.isEmpty() && stack.is(item) && stack.getCount() + count <= stack.getMaxStackSize()) {
                stack.grow(count);
                return;
            }
        }
        event.getDrops().add(new ItemEntity(event.getEntity().level(), event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), new ItemStack(item, count)));
    }

    /**
     * Same lookup as in DivineKnockbackEvents: first matching registry key, level scaled by
     * SacredSwordUtil with the stack, 0 when absent or the stack is empty.
     */
    private static int getTagEnchantmentLevel(ItemStack stack, ResourceLocation enchantmentId) {
        if (stack.isEmpty()) return 0;
        ItemEnchantments enchantments = stack.getTagEnchantments();
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            Optional<ResourceKey<Enchantment>> keyOpt = holder.unwrapKey();
            if (keyOpt.isPresent() && keyOpt.get().location().equals(enchantmentId)) {
                return SacredSwordUtil.scaleEnchantmentLevel(stack, entry.getIntValue());
            }
        }
        return 0;
    }
}
