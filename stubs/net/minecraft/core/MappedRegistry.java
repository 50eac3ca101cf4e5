// Stand-in for Minecraft 1.21.1 (not the game's code): a registry kept in insertion order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    // Binds the value's intrinsic holder (items, blocks, entity types) or makes a new one.
    @SuppressWarnings("unchecked")
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        // No frozen state exists here, so values can be registered at any time, whereas Minecraft
        // refuses writes once a registry is frozen.
        if (byLocation.containsKey(key.location())) throw new IllegalStateException("Duplicate id " + key);
        Holder.Reference<T> ref = (Holder.Reference<T>) Holder.Reference.INTRINSIC.get(value);
        if (ref == null) ref = new Holder.Reference<>(key, value);
        else ref.bindKey(key);
        byLocation.put(key.location(), ref);
        byValue.put(value, ref);
        return ref;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    @Nullable
    public T get(@Nullable ResourceLocation id) {
        Holder.Reference<T> ref = byLocation.get(id);
        return ref == null ? null : ref.value();
    }

    @Nullable
    public T get(@Nullable ResourceKey<T> key) {
        return key == null ? null : get(key.location());
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return Optional.ofNullable(byLocation.get(key.location()));
    }

    public Set<ResourceLocation> keySet() {
        return java.util.Collections.unmodifiableSet(byLocation.keySet());
    }

    public Iterator<T> iterator() {
        return byLocation.values().stream().map(Holder.Reference::value).iterator();
    }
}
