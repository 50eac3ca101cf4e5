// Stand-in for Minecraft 1.21.1 (not the game's code): a value with its registry key and tags.
package net.minecraft.core;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    boolean is(TagKey<T> tag);

    default boolean is(ResourceKey<T> key) {
        return unwrapKey().map(k -> k == key).orElse(false);
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.empty();
        }

        public boolean is(TagKey<T> tag) {
            return false;
        }
    }

    class Reference<T> implements Holder<T> {
        // Owners of intrinsic holders (items, blocks, entity types); a registry binds these on registration.
        static final Map<Object, Reference<?>> INTRINSIC = new IdentityHashMap<>();
        private final Set<TagKey<T>> tags = new HashSet<>();
        @Nullable
        private ResourceKey<T> key;
        private T value;

        Reference(@Nullable ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public static <T> Reference<T> createIntrinsic(T owner) {
            Reference<T> ref = new Reference<>(null, owner);
            INTRINSIC.put(owner, ref);
            return ref;
        }

        public ResourceKey<T> key() {
            if (key == null) throw new IllegalStateException("Trying to access unbound value: " + value);
            return key;
        }

        public T value() {
            return value;
        }

        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.ofNullable(key);
        }

        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }

        public void bindKey(ResourceKey<T> key) {
            if (this.key != null && key != this.key) throw new IllegalStateException("Can't change holder key " + this.key + " to " + key);
            this.key = key;
        }

        public void bindTags(java.util.Collection<TagKey<T>> tags) {
            // Adds to the tags already bound, whereas Minecraft's bindTags replaces the whole set;
            // RegistryAccess relies on this by binding one tag per call.
            this.tags.addAll(tags);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
