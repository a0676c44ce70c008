// Stand-in for the Minecraft server's MappedRegistry: entries by id, key and value; freezing (field `l`) and intrusive holders (field `m`).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<Identifier, Holder.Reference<T>> byLocation = new HashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new HashMap<>();
    private boolean l;
    private Map<T, Holder.Reference<T>> m = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @Override
    public Holder.Reference<T> a(ResourceKey<T> k, T value, RegistrationInfo info) {
        if (l) throw new IllegalStateException("Registry is already frozen (trying to add key " + k + ")");
        // Only duplicate keys are refused; the game's MappedRegistry also refuses a value
        // registered twice.
        if (byLocation.containsKey(k.location())) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry");
        // Every registry here takes intrusive holders until freeze, and a value registered without
        // one gets a fresh holder; the game's registry takes them only when built for them and
        // then fails when a value has none.
        Holder.Reference<T> h = m == null ? null : m.remove(value);
        if (h == null) h = new Holder.Reference<>();
        h.key = k;
        h.b(value);
        byId.add(h);
        byLocation.put(k.location(), h);
        byValue.put(value, h);
        return h;
    }

    public Holder.Reference<T> createIntrusiveHolder(T value) {
        if (m == null) throw new IllegalStateException("This registry can't create intrusive holders");
        return m.computeIfAbsent(value, v -> {
            Holder.Reference<T> h = new Holder.Reference<>();
            h.b(v);
            return h;
        });
    }

    public void freeze() {
        l = true;
        if (m != null && !m.isEmpty()) throw new IllegalStateException("Unregistered intrusive holders: " + m.keySet());
        m = null;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override public Identifier getKey(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h == null ? null : h.key().location();
    }

    @Override public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }

    @Override public int getId(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h == null ? -1 : byId.indexOf(h);
    }

    @Override public T getValue(Identifier id) { return getOptional(id).orElse(null); }

    @Override public Optional<T> getOptional(Identifier id) { return Optional.ofNullable(byLocation.get(id)).map(Holder.Reference::value); }

    @Override public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h != null ? h : Holder.direct(value);
    }

    @Override public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).iterator(); }
}
