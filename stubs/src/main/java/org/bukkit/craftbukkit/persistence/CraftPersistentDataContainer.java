// Stand-in for CraftBukkit's CraftPersistentDataContainer: the tags of a persistent data container by key.
package org.bukkit.craftbukkit.persistence;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class CraftPersistentDataContainer implements PersistentDataContainer {
    private final Map<String, Tag> raw = new HashMap<>();

    public CraftPersistentDataContainer() {}
    public CraftPersistentDataContainer(CompoundTag from) { putAll(from); }

    public Map<String, Tag> getRaw() { return raw; }
    public Tag getTag(String key) { return raw.get(key); }
    public void putAll(CompoundTag tag) { for (String k : tag.keySet()) raw.put(k, tag.get(k).copy()); }
    public CompoundTag toTagCompound() {
        CompoundTag t = new CompoundTag();
        raw.forEach((k, v) -> t.put(k, v.copy()));
        return t;
    }
    public boolean isEmpty() { return raw.isEmpty(); }

    /**
     * No null checks here; Bukkit's container rejects a null key, type or value with an
     * IllegalArgumentException.
     */
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { raw.put(key.toString(), type.toTag(value)); }
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        Tag t = raw.get(key.toString());
        return t == null ? null : type.fromTag(t);
    }
    public boolean has(NamespacedKey key) { return raw.containsKey(key.toString()); }
    public void remove(NamespacedKey key) { raw.remove(key.toString()); }
    public boolean equals(Object o) { return o instanceof CraftPersistentDataContainer c && raw.equals(c.raw); }
    public int hashCode() { return raw.hashCode(); }
}
