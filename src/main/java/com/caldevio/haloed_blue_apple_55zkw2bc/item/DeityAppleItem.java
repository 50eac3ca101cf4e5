package com.caldevio.haloed_blue_apple_55zkw2bc.item;

import com.caldevio.haloed_blue_apple_55zkw2bc.util.DeityPlayerUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Haloed Blue Apple, the first stage. Unlike the two later apples it has no failure: anyone
 * may eat it.
 */
public class DeityAppleItem extends AlwaysFoilItem {

    public DeityAppleItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
        // The parent's finish-use handling runs first and its result is returned.
        ItemStack result = super.finishUsingItem(stack, level, livingEntity);

        // A deity, or a player already pending, gets nothing more from eating it again.
        if (!level.isClientSide && livingEntity instanceof ServerPlayer player
                && !DeityPlayerUtil.isDeity(player) && !DeityPlayerUtil.isPendingActivation(player)) {
            DeityPlayerUtil.startActivation(player);
        }

        return result;
    }
}
