// Stand-in for the server's PatchedDataComponentMap: the components set on one item stack.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds only the components set on it, with no prototype of item defaults, so get gives null for a
 * component the server's map would take from the item's defaults.
 */
public final class PatchedDataComponentMap {
    private final Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) map.get(type); }
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) { return value == null ? remove(type) : (T) map.put(type, value); }
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return (T) map.remove(type); }
    public boolean has(DataComponentType<?> type) { return map.containsKey(type); }
    public boolean isEmpty() { return map.isEmpty(); }
    public Set<Map.Entry<DataComponentType<?>, Object>> entrySet() { return map.entrySet(); }

    public PatchedDataComponentMap copy() {
        PatchedDataComponentMap c = new PatchedDataComponentMap();
        c.map.putAll(map);
        return c;
    }
    public void restorePatch(PatchedDataComponentMap from) {
        map.clear();
        map.putAll(from.map);
    }
    public boolean equals(Object o) { return o instanceof PatchedDataComponentMap p && map.equals(p.map); }
    public int hashCode() { return map.hashCode(); }
    public String toString() { return map.toString(); }
}
