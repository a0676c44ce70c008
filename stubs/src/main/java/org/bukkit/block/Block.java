// Stand-in for Bukkit's Block: only the members this project calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    int getX();
    int getY();
    int getZ();
    World getWorld();
    Location getLocation();
    Material getType();
    BlockData getBlockData();
    Block getRelative(int modX, int modY, int modZ);

    // Packs x and z into 27 bits each and y into the top 10 bits.
    static long getBlockKey(int x, int y, int z) { return ((long) x & 0x7FFFFFF) | ((long) z & 0x7FFFFFF) << 27 | (long) y << 54; }
    static int getBlockKeyX(long key) { return (int) ((key << 37) >> 37); }
    static int getBlockKeyY(long key) { return (int) (key >> 54); }
    static int getBlockKeyZ(long key) { return (int) ((key << 10) >> 37); }
}
