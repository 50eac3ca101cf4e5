// Stand-in for NeoForge 21.1 (not NeoForge's code): a registry entry looked up by key once registration has run.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    protected final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.key = ResourceKey.create(registryKey, id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) {
            Registry<R> registry = (Registry<R>) BuiltInRegistries.byKey(registryKey);
            R found = registry == null ? null : registry.get(key);
            if (found == null) {
                // A missing entry gives IllegalStateException here, while NeoForge's holder throws
                // NullPointerException when read before it is bound.
                throw new IllegalStateException("Registry entry not present (not registered yet?): " + key);
            }
            value = (T) found;
        }
        return value;
    }

    public ResourceLocation getId() {
        return key.location();
    }
}
