/*
 * An apple that, once eaten on the server, either starts a player's creativity activation or
 * punishes them. The base eating logic runs first for every eater. Then a player who fails
 * DeityPlayerUtil.isDeity suffers failAscension. A deity who is neither in the creative stage nor
 * pending activation gets CreativityPlayerUtil.startActivation, and any other deity gets only the
 * base effect.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.item;

import com.caldevio.haloed_blue_apple_55zkw2bc.util.CreativityPlayerUtil;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.DeityPlayerUtil;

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

public class CreativityAppleItem extends AlwaysFoilItem {

    public CreativityAppleItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
        // Eating is finished before any check, so the apple is consumed even when the ascension
        // fails.
        ItemStack result = super.finishUsingItem(stack, level, livingEntity);

        if (!level.isClientSide && livingEntity instanceof ServerPlayer player) {
            if (!DeityPlayerUtil.isDeity(player)) {
                failAscension(player);
            } else if (!CreativityPlayerUtil.isCreativeStage(player) && !CreativityPlayerUtil.isPendingActivation(player)) {
                CreativityPlayerUtil.startActivation(player);
            }
        }

        return result;
    }

    /**
     * Sends particles and sounds centered on the player, explodes at their position and then kills
     * them, leaving survival mode in place of creative.
     */
    private static void failAscension(ServerPlayer player) {
        ServerLevel level = player.serverLevel();

        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();

        // Each burst is centered one block above the feet; the arguments run count, then the x, y,
        // z spread, then speed, so 520 end rods scatter up to about six blocks sideways.
        level.sendParticles(ParticleTypes.FLASH, x, y + 1.0D, z, 18, 1.0D, 1.0D, 1.0D, 0.0D);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y + 1.0D, z, 3, 0.0D, 0.0D, 0.0D, 0.0D);
        level.sendParticles(ParticleTypes.END_ROD, x, y + 1.0D, z, 520, 6.0D, 4.0D, 6.0D, 0.55D);
        level.sendParticles(ParticleTypes.ENCHANT, x, y + 1.0D, z, 760, 8.0D, 5.0D, 8.0D, 0.85D);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, x, y + 1.0D, z, 420, 6.0D, 4.0D, 6.0D, 0.65D);

        // A null player argument makes the sound reach everyone nearby, the eater included.
        level.playSound(null, player.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 6.0F, 0.35F);
        level.playSound(null, player.blockPosition(), SoundEvents.WITHER_DEATH, SoundSource.PLAYERS, 2.2F, 0.45F);
        level.playSound(null, player.blockPosition(), SoundEvents.END_PORTAL_SPAWN, SoundSource.PLAYERS, 2.5F, 0.35F);

        // The blast has power 18 at the player's feet; the remaining arguments pass through to
        // DeityPlayerUtil.explode as given.
        DeityPlayerUtil.explode(level, x, y, z, 18.0F, true, null);

        // Switching from creative to survival before the forced death means the player does not
        // keep creative mode through it.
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
