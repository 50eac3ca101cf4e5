/*
 * Lets one true-deity player hurt another with a melee hit that skips the vanilla attack. On the
 * server, when both the attacker and a living target pass TrueDeityPlayerUtil.isTrueDeity and are
 * different entities, the event is cancelled. The target is then hurt directly by the attacker's
 * attack-damage attribute, through a generic-kill damage source tied to the attacker. For player
 * targets the invulnerable ability flag is lowered only around that hurt call and then restored.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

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
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public class TrueDeityCombatEvents {

    @SubscribeEvent
    public static void onTrueDeityAttack(AttackEntityEvent event) {
        Player attacker = event.getEntity();

        // Damage is applied only on the server, so a hit is never counted twice.
        if (attacker.level().isClientSide()) return;
        if (!TrueDeityPlayerUtil.isTrueDeity(attacker)) return;

        if (event.getTarget() instanceof LivingEntity target) {

            if (!TrueDeityPlayerUtil.isTrueDeity(target)) return;
            // A self-hit is ignored even though both sides pass the deity check.
            if (target.getUUID().equals(attacker.getUUID())) return;

            // Cancelling stops the vanilla attack from also running with its own damage and
            // effects.
            event.setCanceled(true);

            float damage = (float) attacker.getAttributeValue(Attributes.ATTACK_DAMAGE);

            // Clearing the hurt cooldown makes this hit land even if the target was struck moments
            // ago.
            target.invulnerableTime = 0;

            if (target instanceof ServerPlayer serverPlayer) {
                // The old flag is kept so a player marked invulnerable becomes hurtable only for
                // this one hit.
                boolean oldInvulnerable = serverPlayer.getAbilities().invulnerable;

                serverPlayer.getAbilities().invulnerable = false;
                target.hurt(createTrueDeityDamageSource(attacker), damage);
                serverPlayer.getAbilities().invulnerable = oldInvulnerable;
            } else {
                target.hurt(createTrueDeityDamageSource(attacker), damage);
            }
        }
    }

    /**
     * The damage type registry must contain GENERIC_KILL, or getOrThrow throws during the attack.
     */
    private static DamageSource createTrueDeityDamageSource(Player attacker) {
        Holder.Reference<DamageType> holder = attacker.level()
                .registryAccess()
                .lookupOrThrow(Registries.DAMAGE_TYPE)
                .getOrThrow(DamageTypes.GENERIC_KILL);

        return new DamageSource(holder, attacker);
    }
}
