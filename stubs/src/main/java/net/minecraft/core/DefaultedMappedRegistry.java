// Stand-in for the Minecraft server's DefaultedMappedRegistry: unknown keys and values fall back to the default entry.
package net.minecraft.core;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> {
    private final Identifier defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = Identifier.parse(defaultKey);
    }

    @Override public Identifier getKey(T value) {
        Identifier k = super.getKey(value);
        return k == null ? defaultKey : k;
    }

    @Override public int getId(T value) {
        int id = super.getId(value);
        return id < 0 ? super.getId(getValue(defaultKey)) : id;
    }

    @Override public T getValue(Identifier id) { return getOptional(id).orElseGet(() -> getOptional(defaultKey).orElse(null)); }
}
