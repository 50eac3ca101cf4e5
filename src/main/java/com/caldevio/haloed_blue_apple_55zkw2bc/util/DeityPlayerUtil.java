/*
 * Manages the deity stage, whose flag the creative and true deity stages also set, and adds area
 * explosion damage and a mod-entity check. Stage state lives in persistent NBT. startActivation
 * sets a pending flag and tick timer, which finishActivation or cancelPending removes. activate
 * sets the stage flag, raises attributes, refills health and grants flight. clear reverses this by
 * restoring vanilla base attributes. enableFlight records whether it granted flight, so clear
 * revokes only flight it gave. explode applies distance-scaled damage, knockback and fire to
 * living entities in a sphere, and can add a block-breaking vanilla explosion.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class DeityPlayerUtil {
    public static final String DEITY_STAGE_TAG = "haloed_blue_apple_55zkw2bc:deity_stage";
    public static final String DEITY_APPLIED_TAG = "haloed_blue_apple_55zkw2bc:deity_applied";
    public static final String DEITY_FLIGHT_TAG = "haloed_blue_apple_55zkw2bc:deity_flight";
    public static final String DEITY_PENDING_TAG = "haloed_blue_apple_55zkw2bc:deity_pending";
    public static final String DEITY_PENDING_TIMER_TAG = "haloed_blue_apple_55zkw2bc:deity_pending_timer";

    /**
     * Ticks, so 100 is 5 seconds at 20 ticks per second; the same span is used for the timer and
     * the item cooldown.
     */
    public static final int DEITY_ACTIVATION_TIME = 100;
    public static final double DEITY_MAX_HEALTH = 400.0;
    public static final double DEITY_ATTACK_DAMAGE = 100.0;
    public static final double DEITY_ARMOR = 20.0;
    public static final double DEITY_ARMOR_TOUGHNESS = 12.0;

    public static final float TRUE_PROTECTION = 0.20F;
    public static final double REGEN_PER_TICK = 2.0;

    private DeityPlayerUtil() {
    }

    public static boolean isDeity(Player player) {
        return player.getPersistentData().getBoolean(DEITY_STAGE_TAG);
    }

    public static boolean isPendingActivation(Player player) {
        return player.getPersistentData().getBoolean(DEITY_PENDING_TAG);
    }

    public static int getPendingTimer(Player player) {
        return player.getPersistentData().getInt(DEITY_PENDING_TIMER_TAG);
    }

    public static void startActivation(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        data.putBoolean(DEITY_PENDING_TAG, true);
        data.putInt(DEITY_PENDING_TIMER_TAG, DEITY_ACTIVATION_TIME);
        // The cooldown goes on the main-hand item held at call time, for the same span as the
        // timer.
        player.getCooldowns().addCooldown(player.getMainHandItem().getItem(), DEITY_ACTIVATION_TIME);
    }

    public static void finishActivation(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        data.remove(DEITY_PENDING_TAG);
        data.remove(DEITY_PENDING_TIMER_TAG);
        activate(player);
        DivinityAdvancementUtil.grant(player, "divine_path/ascend_deity");
    }

    /**
     * Drops only the pending state; the stage flag and attributes are left as they are.
     */
    public static void cancelPending(Player player) {
        CompoundTag data = player.getPersistentData();
        data.remove(DEITY_PENDING_TAG);
        data.remove(DEITY_PENDING_TIMER_TAG);
    }

    public static void activate(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        data.putBoolean(DEITY_STAGE_TAG, true);
        applyStageAttributes(player);
        // Runs after the attributes are raised, so health fills to the new 400 base plus any
        // modifiers.
        player.setHealth(player.getMaxHealth());
        enableFlight(player);
    }

    public static void clear(Player player) {
        CompoundTag data = player.getPersistentData();
        // Flight goes only where the stage granted it, as the recorded flag tells.
        boolean grantedFlight = data.getBoolean(DEITY_FLIGHT_TAG);
        data.remove(DEITY_STAGE_TAG);
        data.remove(DEITY_APPLIED_TAG);
        data.remove(DEITY_FLIGHT_TAG);
        data.remove(DEITY_PENDING_TAG);
        data.remove(DEITY_PENDING_TIMER_TAG);

        // Base attributes are reset and health clamped before flight is considered.
        restoreBaseAttributes(player);
        if (grantedFlight) disableFlightIfNeeded(player);
    }

    public static void applyStageAttributes(Player player) {
        setBase(player.getAttribute(Attributes.MAX_HEALTH), DEITY_MAX_HEALTH);
        setBase(player.getAttribute(Attributes.ATTACK_DAMAGE), DEITY_ATTACK_DAMAGE);
        setBase(player.getAttribute(Attributes.ARMOR), DEITY_ARMOR);
        setBase(player.getAttribute(Attributes.ARMOR_TOUGHNESS), DEITY_ARMOR_TOUGHNESS);
        player.getPersistentData().putBoolean(DEITY_APPLIED_TAG, true);
    }

    public static void restoreBaseAttributes(Player player) {
        // These match vanilla player defaults: 20 max health, 1 attack damage, no armor or
        // toughness.
        setBase(player.getAttribute(Attributes.MAX_HEALTH), 20.0);
        setBase(player.getAttribute(Attributes.ATTACK_DAMAGE), 1.0);
        setBase(player.getAttribute(Attributes.ARMOR), 0.0);
        setBase(player.getAttribute(Attributes.ARMOR_TOUGHNESS), 0.0);
        // Lowering max health can leave current health above it; for example, 400 health is
        // clamped to 20.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }

    private static void setBase(AttributeInstance attribute, double value) {
        if (attribute != null && attribute.getBaseValue() != value) {
            attribute.setBaseValue(value);
        }
    }

    public static void enableFlight(ServerPlayer player) {
        // A player who can already fly, such as one in creative mode, gets no flag, so clear will
        // not take away flight the stage did not grant.
        if (!player.getAbilities().mayfly) {
            player.getPersistentData().putBoolean(DEITY_FLIGHT_TAG, true);
            player.getAbilities().mayfly = true;
            player.onUpdateAbilities();
        }
    }

    public static void disableFlightIfNeeded(Player player) {
        // Creative and spectator players keep flight, since their game mode provides it.
        if (player instanceof ServerPlayer serverPlayer
                && !serverPlayer.isCreative() && !serverPlayer.isSpectator()) {
            serverPlayer.getAbilities().mayfly = false;
            serverPlayer.getAbilities().flying = false;
            serverPlayer.onUpdateAbilities();
        }
    }

    public static void explode(ServerLevel level, double x, double y, double z, float power,
                               boolean breakBlocks, Entity ignored) {
        if (breakBlocks) {
            // Vanilla explosion with no source entity, added on top of the custom damage below;
            // the MOB interaction makes its block damage follow the mob griefing game rule.
            level.explode(null, x, y, z, power, Level.ExplosionInteraction.MOB);
        }

        // Both scale linearly with power; for example, power 2 gives a 6-block radius and 80 base
        // damage.
        double radius = power * 3.0;
        float damage = power * 40.0F;
        AABB bb = new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
        DamageSource source = level.damageSources().source(DamageTypes.EXPLOSION);

        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, bb)) {
            // The ignored entity is matched by UUID; a null ignored entity means nobody is
            // skipped.
            if (ignored != null && entity.getUUID().equals(ignored.getUUID())) {
                continue;
            }
            double distSqr = entity.distanceToSqr(x, y, z);
            // The box corners reach farther than the radius, so this check trims the hits to a
            // sphere.
            if (distSqr > radius * radius) {
                continue;
            }

            // Damage and knockback fall off with distance; damage never drops below 15%.
            double dist = Math.sqrt(distSqr);
            // With radius 6, an entity 3 away gets factor 0.5 and takes 40 of 80 damage; one 5.4
            // away gets factor 0.1, which the floor raises to 0.15, so it takes 12.
            double factor = 1.0 - dist / radius;
            entity.hurt(source, (float) (damage * Math.max(0.15, factor)));

            Vec3 kb = entity.position().subtract(x, y, z);
            // An entity at the exact centre has no direction, so the zero vector is not normalized
            // and no push is applied.
            if (kb.lengthSqr() > 0.0001) {
                kb = kb.normalize();
                // Knockback uses the unclamped factor, so near the edge the horizontal push
                // approaches zero while the vertical push stays at least 0.5.
                entity.push(kb.x * 1.6 * factor, 0.5 + 0.8 * factor, kb.z * 1.6 * factor);
            }
            // Sets at least 100 ticks of fire but never shortens a longer burn.
            entity.setRemainingFireTicks(Math.max(entity.getRemainingFireTicks(), 100));
        }
    }

    public static boolean isModMob(Entity entity) {
        // Reads the entity type's built-in registry key and compares its namespace with the mod's
        // id.
        ResourceLocation key = entity.getType().builtInRegistryHolder().key().location();
        return "haloed_blue_apple_55zkw2bc".equals(key.getNamespace());
    }
}
