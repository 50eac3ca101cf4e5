/*
 * Shields players from Cold Sweat's temperature system, and does so only while one of its two mod
 * ids is loaded. On every server-side player tick, a player for whom DeityPlayerUtil.isDeity is
 * true has the listed temperature traits reset. Otherwise a chest item enchanted with
 * divine_fire_protection clamps the heat traits. The incoming-damage handler follows the same
 * split: it cancels any damage in Cold Sweat's namespaces for deities, and only heat-named types
 * for the enchantment. The nested bridge looks up Cold Sweat's temperature class, trait enum and
 * set/get methods by reflection on first use and caches them in static fields. Lookup or call
 * failures are swallowed, so a missing piece simply does nothing.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.event;

import com.caldevio.haloed_blue_apple_55zkw2bc.util.DeityPlayerUtil;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "haloed_blue_apple_55zkw2bc")
public final class ColdSweatCompatEvents {
    /**
     * Compared against each chest enchantment's registry key, so both namespace and path must
     * match exactly.
     */
    private static final ResourceLocation DIVINE_FIRE_PROTECTION_ID =
            ResourceLocation.fromNamespaceAndPath("haloed_blue_apple_55zkw2bc", "divine_fire_protection");

    /**
     * Either spelling counts as the mod being present; the same two strings are checked as
     * damage-type namespaces below.
     */
    private static final String[] COLD_SWEAT_MOD_IDS = {"cold_sweat", "coldsweat"};

    private ColdSweatCompatEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Temperature is only changed on the logical server, and returning here keeps the bridge's
        // reflective lookup from ever running unless a Cold Sweat mod id is loaded.
        if (player.level().isClientSide || !isColdSweatLoaded()) {
            return;
        }

        // Deities are handled first and return, so they get the full reset and never also go
        // through neutralizeHeat.
        if (DeityPlayerUtil.isDeity(player)) {
            ColdSweatBridge.neutralizeAllTemperature(player);
            return;
        }

        // Any positive level gives the same effect; the strength of the enchantment is not used.
        if (getChestEnchantmentLevel(player, DIVINE_FIRE_PROTECTION_ID) > 0) {
            ColdSweatBridge.neutralizeHeat(player);
        }
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player) || !isColdSweatLoaded()) {
            return;
        }

        // For deities every damage type in either Cold Sweat namespace is canceled, cold-named
        // ones included, which the enchantment branch below would let through.
        if (DeityPlayerUtil.isDeity(player) && isColdSweatTemperatureDamage(event.getSource())) {
            event.setCanceled(true);
            return;
        }

        // The enchantment alone blocks only the types that pass the keyword test in
        // isColdSweatHeatDamage.
        if (getChestEnchantmentLevel(player, DIVINE_FIRE_PROTECTION_ID) > 0 && isColdSweatHeatDamage(event.getSource())) {
            event.setCanceled(true);
        }
    }

    private static boolean isColdSweatLoaded() {
        for (String modId : COLD_SWEAT_MOD_IDS) {
            if (ModList.get().isLoaded(modId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isColdSweatTemperatureDamage(DamageSource source) {
        ResourceLocation id = getDamageTypeId(source);
        return id != null && (id.getNamespace().equals("cold_sweat") || id.getNamespace().equals("coldsweat"));
    }

    private static boolean isColdSweatHeatDamage(DamageSource source) {
        ResourceLocation id = getDamageTypeId(source);
        if (id == null || (!id.getNamespace().equals("cold_sweat") && !id.getNamespace().equals("coldsweat"))) {
            return false;
        }

        // Lowercasing with Locale.ROOT keeps the keyword match independent of the default locale.
        // For example, a path "hyperthermia" matches, while "frostbite" matches none of the words
        // and returns false.
        String path = id.getPath().toLowerCase(Locale.ROOT);
        return path.contains("heat")
                || path.contains("hot")
                || path.contains("burn")
                || path.contains("hyperthermia")
                || path.contains("overheat");
    }

    /**
     * unwrapKey is empty for a holder with no registry key, so the result is null, which both
     * callers treat as not Cold Sweat damage.
     */
    private static ResourceLocation getDamageTypeId(DamageSource source) {
        return source.typeHolder().unwrapKey().map(key -> key.location()).orElse(null);
    }

    /**
     * Returns the raw stored level of the first enchantment whose key matches. It returns 0 for an
     * empty chest slot, no match, or keyless holders, and unlike the sword handlers it does not
     * scale the level.
     */
    private static int getChestEnchantmentLevel(LivingEntity entity, ResourceLocation enchantmentId) {
        ItemStack stack = entity.getItemBySlot(EquipmentSlot.CHEST);
        if (stack.isEmpty()) {
            return 0;
        }

        ItemEnchantments enchantments = stack.getTagEnchantments();
        for (var entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            Optional<ResourceKey<Enchantment>> keyOpt = holder.unwrapKey();
            if (keyOpt.isPresent() && keyOpt.get().location().equals(enchantmentId)) {
                return entry.getIntValue();
            }
        }
        return 0;
    }

    // Reaches Cold Sweat's temperature API through reflection so the mod stays an optional dependency.
    private static final class ColdSweatBridge {
        /**
         * Tried in order; the first class that loads is kept and the rest are not tried.
         */
        private static final String[] TEMPERATURE_CLASSES = {
                "com.momosoftworks.coldsweat.api.temperature.Temperature",
                "com.momosoftworks.coldsweat.api.util.Temperature",
                "com.momosoftworks.coldsweat.util.temperature.Temperature"
        };

        /**
         * Shared by every bridge call and filled once by init; they stay null if the lookup stops
         * early.
         */
        private static Class<?> temperatureClass;
        private static Class<? extends Enum> traitClass;
        private static Method setMethod;
        private static Method getMethod;
        private static Method setAndSyncMethod;
        /**
         * Set at the start of the first init, so a failed or throwing lookup is never retried and
         * later ticks only check the cached fields.
         */
        private static boolean initialized;

        /**
         * Ten traits are set to 0.0 and six to 1.0. A name that the resolved enum lacks makes
         * Enum.valueOf throw inside setTrait, and that trait is skipped.
         */
        static void neutralizeAllTemperature(Player player) {
            if (!init()) {
                return;
            }

            setIfPresent(player, 0.0,
                    "CORE", "BASE", "BODY", "WORLD", "AMBIENT",
                    "RATE", "HEAT", "COLD", "HEAT_RATE", "COLD_RATE");

            setIfPresent(player, 1.0,
                    "HEAT_RESISTANCE", "COLD_RESISTANCE", "HEAT_DAMPENING",
                    "COLD_DAMPENING", "HEAT_IMMUNITY", "COLD_IMMUNITY");
        }

        /**
         * Only positive values are pulled down: a CORE reading of 25.0 becomes 0.0 while -10.0 is
         * left alone. The three heat resistance traits are forced to 1.0.
         */
        static void neutralizeHeat(Player player) {
            if (!init()) {
                return;
            }

            // If no get method was found, getTrait returns the 0.0 fallback, so none of these
            // clamps fire and only the setIfPresent line below has an effect.
            clampPositiveTrait(player, "CORE");
            clampPositiveTrait(player, "BASE");
            clampPositiveTrait(player, "BODY");
            clampPositiveTrait(player, "WORLD");
            clampPositiveTrait(player, "AMBIENT");
            clampPositiveTrait(player, "RATE");
            clampPositiveTrait(player, "HEAT");
            clampPositiveTrait(player, "HEAT_RATE");
            setIfPresent(player, 1.0, "HEAT_RESISTANCE", "HEAT_DAMPENING", "HEAT_IMMUNITY");
        }

        /**
         * Later calls check only the class and enum, so they return true even when the first call
         * failed for lack of any set method; setTrait then invokes nothing.
         */
        private static boolean init() {
            if (initialized) {
                return temperatureClass != null && traitClass != null;
            }

            initialized = true;
            try {
                for (String className : TEMPERATURE_CLASSES) {
                    try {
                        temperatureClass = Class.forName(className);
                        break;
                    } catch (ClassNotFoundException ignored) {
                    }
                }
                if (temperatureClass == null) {
                    return false;
                }

                traitClass = findTraitClass(temperatureClass);
                if (traitClass == null) {
                    return false;
                }

                // Scans the public methods; the last matching overload of each shape wins. A
                // fourth boolean parameter marks the variant that setTrait prefers.
                for (Method method : temperatureClass.getMethods()) {
                    if (!method.getName().equals("set")) {
                        continue;
                    }
                    Class<?>[] params = method.getParameterTypes();
                    if (params.length == 3
                            && LivingEntity.class.isAssignableFrom(params[0])
                            && params[1] == traitClass
                            && params[2] == double.class) {
                        setMethod = method;
                    }
                    if (params.length == 4
                            && LivingEntity.class.isAssignableFrom(params[0])
                            && params[1] == traitClass
                            && params[2] == double.class
                            && params[3] == boolean.class) {
                        setAndSyncMethod = method;
                    }
                }

                // The get lookup takes the first (entity, trait) overload and stops there.
                for (Method method : temperatureClass.getMethods()) {
                    if (!method.getName().equals("get")) {
                        continue;
                    }
                    Class<?>[] params = method.getParameterTypes();
                    if (params.length == 2
                            && LivingEntity.class.isAssignableFrom(params[0])
                            && params[1] == traitClass) {
                        getMethod = method;
                        break;
                    }
                }

                // Success needs at least one setter; the getter is optional and only affects
                // clamping.
                return setMethod != null || setAndSyncMethod != null;
            } catch (Throwable ignored) {
                return false;
            }
        }

        /**
         * Prefers an enum nested in the temperature class named Trait or Traits. It then tries
         * binary names, with '$' for nested classes, and two top-level names, returning the first
         * that is an enum.
         */
        private static Class<? extends Enum> findTraitClass(Class<?> tempClass) {
            for (Class<?> nested : tempClass.getDeclaredClasses()) {
                if (nested.isEnum() && (nested.getSimpleName().equals("Trait") || nested.getSimpleName().equals("Traits"))) {
                    return (Class<? extends Enum>) nested;
                }
            }

            String[] candidates = {
                    tempClass.getName() + "$Trait",
                    tempClass.getName() + "$Traits",
                    "com.momosoftworks.coldsweat.api.temperature.Trait",
                    "com.momosoftworks.coldsweat.api.temperature.Traits"
            };
            for (String name : candidates) {
                try {
                    Class<?> clazz = Class.forName(name);
                    if (clazz.isEnum()) {
                        return (Class<? extends Enum>) clazz;
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
            return null;
        }

        /**
         * Does no checks itself; unknown names are dropped one by one inside setTrait, so the
         * other names still get set.
         */
        private static void setIfPresent(Player player, double value, String... traitNames) {
            for (String traitName : traitNames) {
                setTrait(player, traitName, value);
            }
        }

        private static void clampPositiveTrait(Player player, String traitName) {
            double value = getTrait(player, traitName, 0.0);
            if (value > 0.0) {
                setTrait(player, traitName, 0.0);
            }
        }

        /**
         * Uses the four-argument setter with true as its last argument when present, else the
         * three-argument one. Unknown trait names and invocation errors are silently ignored.
         */
        private static void setTrait(Player player, String traitName, double value) {
            try {
                Enum trait = Enum.valueOf(traitClass, traitName);
                if (setAndSyncMethod != null) {
                    setAndSyncMethod.invoke(null, player, trait, value, true);
                } else if (setMethod != null) {
                    setMethod.invoke(null, player, trait, value);
                }
            } catch (Throwable ignored) {
            }
        }

        /**
         * Returns the fallback when there is no getter, the trait name is unknown, the call
         * throws, or the result is not a Number.
         */
        private static double getTrait(Player player, String traitName, double fallback) {
            if (getMethod == null) {
                return fallback;
            }
            try {
                Enum trait = Enum.valueOf(traitClass, traitName);
                Object value = getMethod.invoke(null, player, trait);
                if (!(value instanceof Number number)) {
                    return fallback;
                }
                return number.doubleValue();
            } catch (Throwable ignored) {
                return fallback;
            }
        }
    }
}
