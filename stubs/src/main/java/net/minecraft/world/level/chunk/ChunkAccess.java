// Stand-in for the Minecraft server's ChunkAccess: a 16x16 column of its level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class ChunkAccess {
    public final Level level;
    public final int x, z;

    public ChunkAccess(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
    }
}
