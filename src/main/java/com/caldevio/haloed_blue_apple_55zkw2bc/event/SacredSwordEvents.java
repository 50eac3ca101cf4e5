/*
 * Handles server-side attacks made with a main-hand item that SacredSwordUtil recognizes as the
 * sacred sword. A hit on a target that SacredSwordUtil counts as a true deity is cancelled unless
 * TrueDeityPlayerUtil counts the attacker as one too. A hit on a player in the creative stage
 * replaces the normal attack with applySacredDamage. That method deals the attacker's attack
 * damage through a damage source of the generic-kill type.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import com.caldevio.haloed_blue_apple_55zkw2bc.util.SacredSwordUtil;
import com.caldevio.haloed_blue_apple_55zkw2bc.util.TrueDeityPlayerUtil;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class SacredSwordEvents {

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player attacker = event.getEntity();
        ItemStack stack = attacker.getMainHandItem();

        if (!SacredSwordUtil.isSacredSword(stack)) return;

        if (!(event.getTarget() instanceof LivingEntity target)) return;
        // Cancelling and damage happen only on the server side.
        if (attacker.level().isClientSide()) return;

        if (SacredSwordUtil.isTrueDeity(target) && !TrueDeityPlayerUtil.isTrueDeity(attacker)) {
            event.setCanceled(true);
            return;
        }

        if (target instanceof Player targetPlayer && SacredSwordUtil.isCreativeStage(targetPlayer)) {
            event.setCanceled(true);
            applySacredDamage(attacker, targetPlayer);
        }
    }

    private static void applySacredDamage(Player attacker, LivingEntity target) {
        float damage = (float) attacker.getAttributeValue(Attributes.ATTACK_DAMAGE);
        // Clearing the hurt cooldown lets this hit land even if the target was hit moments ago.
        target.invulnerableTime = 0;

        // Temporarily lift ability invulnerability so the hit lands, then restore it
        if (target instanceof ServerPlayer serverPlayer) {
            // Ability invulnerability is lifted only for the hurt call, then put back to its
            // earlier value, whatever it was.
            boolean oldInv = serverPlayer.getAbilities().invulnerable;
            serverPlayer.getAbilities().invulnerable = false;
            target.hurt(createSacredDamageSource(attacker), damage);
            serverPlayer.getAbilities().invulnerable = oldInv;
        } else {
            target.hurt(createSacredDamageSource(attacker), damage);
        }
    }

    public static DamageSource createSacredDamageSource(Player attacker) {
        // Looks up the generic-kill damage type in the level's registry; lookupOrThrow and
        // getOrThrow throw if it is missing. The attacker is set as the cause of the damage
        // source.
        Holder.Reference<DamageType> holder = attacker.level()
                .registryAccess()
                .lookupOrThrow(Registries.DAMAGE_TYPE)
                .getOrThrow(DamageTypes.GENERIC_KILL);

        return new DamageSource(holder, attacker);
    }
}
