// Stand-in for the Minecraft server's IdMapper: numeric ids of objects (block states).
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Map;

public class IdMapper<T> {
    private final Map<T, Integer> ids = new IdentityHashMap<>();
    private int next;

    public void addMapping(T value, int id) {
        ids.put(value, id);
        next = Math.max(next, id + 1);
    }

    public void add(T value) { addMapping(value, next); }

    public int getId(T value) { return ids.getOrDefault(value, -1); }
}
