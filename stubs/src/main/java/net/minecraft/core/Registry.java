// Stand-in for the Minecraft server's Registry: only the members this project calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();
    Identifier getKey(T value);
    Optional<ResourceKey<T>> getResourceKey(T value);
    int getId(T value);
    T getValue(Identifier id);
    Optional<T> getOptional(Identifier id);
    Holder<T> wrapAsHolder(T value);

    static <T> T register(Registry<? super T> registry, String path, T value) {
        return register(registry, Identifier.withDefaultNamespace(path), value);
    }

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((WritableRegistry<V>) registry).a(key, value, RegistrationInfo.BUILT_IN);
        return value;
    }
}
