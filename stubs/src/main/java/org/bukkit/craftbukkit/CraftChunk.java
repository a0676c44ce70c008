// Stand-in for CraftBukkit's CraftChunk: a view of one chunk column of a world.
package org.bukkit.craftbukkit;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import org.bukkit.Chunk;

public class CraftChunk implements Chunk {
    private final CraftWorld world;
    private final int x, z;

    public CraftChunk(CraftWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    /**
     * The status is ignored and nothing is loaded; each call wraps this column in a new
     * ChunkAccess.
     */
    public ChunkAccess getHandle(ChunkStatus status) { return new ChunkAccess(world.getHandle(), x, z); }
    @Override public CraftWorld getWorld() { return world; }
    @Override public int getX() { return x; }
    @Override public int getZ() { return z; }
    @Override public boolean equals(Object o) { return o instanceof CraftChunk c && c.world == world && c.x == x && c.z == z; }
    @Override public int hashCode() { return 31 * (31 * world.hashCode() + x) + z; }
}
