// Stand-in for Minecraft 1.21.1 (not the game's code): the registries of a server, with data-driven content and tags.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.resources.StandInResources;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.enchantment.Enchantment;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }

    interface Frozen extends RegistryAccess {
    }

    record ImmutableRegistryAccess(Map<ResourceKey<?>, Registry<?>> registries) implements Frozen {
        @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
            return Optional.ofNullable((Registry<E>) registries.get(key));
        }
    }

    /**
     * Stand-in factory (called by each MinecraftServer, after the mod is loaded; built once per JVM): the built-in
     * registries, damage types, enchantments (vanilla ones named here + data/{ns}/enchantment/*.json) and tags
     * (vanilla contents the code needs + data/{ns}/tags/{registry}/**.json).
     */
    static Frozen buildServerAccess() {
        synchronized (RegistryAccess.class) {
            if (ServerAccess.instance == null) ServerAccess.instance = ServerAccess.build();
            return ServerAccess.instance;
        }
    }

    final class ServerAccess {
        private static Frozen instance;
        /**
         * Vanilla tags are cut short: pickaxes holds only the diamond pickaxe, axes, shovels and
         * hoes are empty, anvil lacks the damaged anvils, and curse lacks Curse of Vanishing.
         */
        private static final String[][] VANILLA_TAGS = {
                {"item", "pickaxes", "diamond_pickaxe"},
                {"item", "axes"}, {"item", "shovels"}, {"item", "hoes"},
                {"block", "anvil", "anvil"},
                {"enchantment", "curse", "binding_curse"}
        };

        private static Frozen build() {
            Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();
            // Only these registries plus damage types and enchantments exist; any other key, such
            // as biomes, gives an empty Optional, unlike a real server.
            for (ResourceKey<? extends Registry<?>> key : List.of(Registries.BLOCK, Registries.ITEM, Registries.ENTITY_TYPE,
                    Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.CREATIVE_MODE_TAB, Registries.ATTRIBUTE, Registries.MOB_EFFECT)) {
                registries.put(key, BuiltInRegistries.byKey(key));
            }
            MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
            DamageTypes.bootstrap(damageTypes);
            registries.put(Registries.DAMAGE_TYPE, damageTypes);
            registries.put(Registries.ENCHANTMENT, buildEnchantments());

            Map<String, ResourceKey<? extends Registry<?>>> folders = Map.of("block", Registries.BLOCK, "item", Registries.ITEM,
                    "entity_type", Registries.ENTITY_TYPE, "damage_type", Registries.DAMAGE_TYPE, "enchantment", Registries.ENCHANTMENT);
            Map<String, Map<ResourceLocation, List<String>>> tags = new LinkedHashMap<>();
            for (String[] row : VANILLA_TAGS) {
                List<String> values = new ArrayList<>();
                for (int i = 2; i < row.length; i++) values.add(row[i].startsWith("#") ? "#minecraft:" + row[i].substring(1) : row[i]);
                tags.computeIfAbsent(row[0], f -> new LinkedHashMap<>()).put(ResourceLocation.withDefaultNamespace(row[1]), values);
            }
            // Tags of other registries, such as fluids or biomes, are not loaded.
            StandInResources.find("data", "data/[^/]+/tags/(block|item|entity_type|damage_type|enchantment)/.+\\.json").forEach((path, text) -> {
                String[] parts = path.split("/", 5);
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[1], parts[4].substring(0, parts[4].length() - 5));
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                List<String> values = tags.computeIfAbsent(parts[3], f -> new LinkedHashMap<>()).computeIfAbsent(id, i -> new ArrayList<>());
                if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                for (JsonElement value : json.getAsJsonArray("values")) {
                    // The required flag of object entries is ignored; unknown ids are skipped,
                    // whereas Minecraft fails the tag on a missing required entry.
                    values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                }
            });
            tags.forEach((folder, folderTags) -> bindTags(registries.get(folders.get(folder)), folderTags));
            return new ImmutableRegistryAccess(Map.copyOf(registries));
        }

        private static MappedRegistry<Enchantment> buildEnchantments() {
            MappedRegistry<Enchantment> registry = new MappedRegistry<>(Registries.ENCHANTMENT);
            vanilla(registry, "sharpness", 5);
            vanilla(registry, "unbreaking", 3);
            vanilla(registry, "binding_curse", 1);
            StandInResources.find("data", "data/[^/]+/enchantment/.+\\.json").forEach((path, text) -> {
                String[] parts = path.split("/", 4);
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                JsonElement description = json.get("description");
                // A description given as a JSON array throws here, though Minecraft accepts any
                // text component; translate arguments and styling are dropped.
                Component name = description.isJsonPrimitive() ? Component.literal(description.getAsString())
                        : description.getAsJsonObject().has("translate")
                        ? Component.translatable(description.getAsJsonObject().get("translate").getAsString())
                        : Component.literal(description.getAsJsonObject().get("text").getAsString());
                // max_level defaults to 1 and other fields such as supported_items are ignored,
                // while Minecraft's codec requires them.
                registry.register(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(parts[1],
                        parts[3].substring(0, parts[3].length() - 5))), new Enchantment(name, new Enchantment.EnchantmentDefinition(
                        json.has("max_level") ? json.get("max_level").getAsInt() : 1)));
            });
            return registry;
        }

        private static void vanilla(MappedRegistry<Enchantment> registry, String name, int maxLevel) {
            registry.register(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name)),
                    new Enchantment(Component.translatable("enchantment.minecraft." + name), new Enchantment.EnchantmentDefinition(maxLevel)));
        }

        private static <T> void bindTags(Registry<T> registry, Map<ResourceLocation, List<String>> tags) {
            for (ResourceLocation id : tags.keySet()) {
                TagKey<T> tag = TagKey.create(registry.key(), id);
                for (Holder.Reference<T> member : members(registry, tags, id, new HashSet<>())) member.bindTags(List.of(tag));
            }
        }

        // Elements and nested #tags; missing ids are skipped.
        private static <T> Set<Holder.Reference<T>> members(Registry<T> registry, Map<ResourceLocation, List<String>> tags,
                                                           ResourceLocation id, Set<ResourceLocation> seen) {
            Set<Holder.Reference<T>> found = new HashSet<>();
            if (!seen.add(id)) return found;
            for (String value : tags.getOrDefault(id, List.of())) {
                if (value.startsWith("#")) {
                    found.addAll(members(registry, tags, ResourceLocation.parse(value.substring(1)), seen));
                } else {
                    registry.getHolder(ResourceKey.create(registry.key(), ResourceLocation.parse(value))).ifPresent(found::add);
                }
            }
            return found;
        }
    }
}
