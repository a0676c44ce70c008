// Stand-in for Bukkit's Chunk: only the members this project calls.
package org.bukkit;

public interface Chunk {
    World getWorld();
    int getX();
    int getZ();
}
