// Stand-in for Minecraft 1.21.1 (not the game's code): the bow; drawn while used, shoots an arrow on release.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Properties properties) {
        super(properties);
    }

    // Drawing needs an arrow, unless in creative.
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!player.getAbilities().instabuild && findArrow(player).isEmpty()) return InteractionResultHolder.fail(stack);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    // Shoots with a speed of 3 x the draw power; a full draw makes a critical arrow; creative keeps the arrow.
    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        if (!(livingEntity instanceof Player player)) return;
        boolean creative = player.getAbilities().instabuild;
        ItemStack ammo = findArrow(player);
        if (ammo.isEmpty() && !creative) return;
        float power = getPowerForTime(getUseDuration(stack, livingEntity) - timeLeft);
        if (power < 0.1F) return;
        // Unlike the game's bow, this stub never wears the bow down, applies no enchantment such
        // as Infinity, Power or Multishot, plays no sound and posts no NeoForge arrow events.
        if (!level.isClientSide) {
            Arrow arrow = new Arrow(level, player, ammo.isEmpty() ? new ItemStack(Items.ARROW) : ammo.copyWithCount(1), stack);
            arrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, power * 3.0F, 1.0F);
            if (power == 1.0F) arrow.setCritArrow(true);
            if (creative) arrow.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
            level.addFreshEntity(arrow);
        }
        if (!creative) ammo.shrink(1);
    }

    public static float getPowerForTime(int charge) {
        float f = charge / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 72000;
    }

    // Off hand, main hand, then the inventory.
    private static ItemStack findArrow(Player player) {
        if (player.getOffhandItem().getItem() instanceof ArrowItem) return player.getOffhandItem();
        if (player.getMainHandItem().getItem() instanceof ArrowItem) return player.getMainHandItem();
        for (ItemStack stack : player.getInventory().items) {
            if (stack.getItem() instanceof ArrowItem) return stack;
        }
        return ItemStack.EMPTY;
    }
}
