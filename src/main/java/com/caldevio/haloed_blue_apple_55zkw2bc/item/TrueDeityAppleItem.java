/*
 * An apple for the next ascension step, after creativity. The base eating logic runs first. A
 * player not in CreativityPlayerUtil's creative stage suffers a stronger failAscension. A
 * creative-stage player who is neither a true deity yet nor pending activation gets
 * TrueDeityPlayerUtil.startActivation, and any other player gets only the base effect.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.item;

import com.caldevio.haloed_blue_apple_55zkw2bc.util.CreativityPlayerUtil;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.DeityPlayerUtil;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.TrueDeityPlayerUtil;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class TrueDeityAppleItem extends AlwaysFoilItem {

    public TrueDeityAppleItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
        // The apple is consumed before any check, so a failed attempt still uses it up.
        ItemStack result = super.finishUsingItem(stack, level, livingEntity);

        if (!level.isClientSide && livingEntity instanceof ServerPlayer player) {
            // Only creative-stage players may move on; a mere deity or a normal player fails here.
            if (!CreativityPlayerUtil.isCreativeStage(player)) {
                failAscension(player);
            } else if (!TrueDeityPlayerUtil.isTrueDeity(player) && !TrueDeityPlayerUtil.isPendingActivation(player)) {
                TrueDeityPlayerUtil.startActivation(player);
            }
        }

        return result;
    }

    /**
     * Works like the creativity apple's failure but larger in every respect: more and wider
     * particles, an extra sound and a power-26 blast, then a forced death.
     */
    private static void failAscension(ServerPlayer player) {
        ServerLevel level = player.serverLevel();

        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();

        // Each burst is centered one block above the feet; the arguments run count, then spread,
        // then speed, so the enchant particles number 1280 and spread up to twelve blocks
        // sideways.
        level.sendParticles(ParticleTypes.FLASH, x, y + 1.0D, z, 32, 1.6D, 1.6D, 1.6D, 0.0D);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y + 1.0D, z, 6, 0.0D, 0.0D, 0.0D, 0.0D);
        level.sendParticles(ParticleTypes.END_ROD, x, y + 1.0D, z, 980, 10.0D, 7.0D, 10.0D, 0.85D);
        level.sendParticles(ParticleTypes.ENCHANT, x, y + 1.0D, z, 1280, 12.0D, 8.0D, 12.0D, 1.1D);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, x, y + 1.0D, z, 760, 10.0D, 7.0D, 10.0D, 0.9D);
        level.sendParticles(ParticleTypes.GLOW, x, y + 1.0D, z, 520, 8.0D, 6.0D, 8.0D, 0.30D);

        // A null player argument makes the sound reach everyone nearby, the eater included.
        level.playSound(null, player.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 8.0F, 0.25F);
        level.playSound(null, player.blockPosition(), SoundEvents.WITHER_DEATH, SoundSource.PLAYERS, 3.4F, 0.32F);
        level.playSound(null, player.blockPosition(), SoundEvents.END_PORTAL_SPAWN, SoundSource.PLAYERS, 3.6F, 0.20F);
        level.playSound(null, player.blockPosition(), SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(), SoundSource.PLAYERS, 3.0F, 0.35F);

        // The blast has power 26, compared with 18 in the creativity failure; the remaining
        // arguments pass through to DeityPlayerUtil.explode as given.
        DeityPlayerUtil.explode(level, x, y, z, 26.0F, true, null);

        // Leaving creative before the forced death means the player does not keep creative mode
        // through it.
        if (player.gameMode.getGameModeForPlayer() == GameType.CREATIVE) {
            player.setGameMode(GameType.SURVIVAL);
        }

        // A player the blast has already killed dies only once. Otherwise death is forced directly
        // instead of through hurt: the cooldown is cleared, health set to zero, then die is called
        // with an explosion source.
        if (!player.isAlive()) return;
        player.invulnerableTime = 0;
        player.setHealth(0.0F);
        player.die(level.damageSources().source(DamageTypes.EXPLOSION));
    }
}
