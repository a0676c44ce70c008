// Stand-in for the Minecraft server's ChunkStatus: chunks here are always complete.
package net.minecraft.world.level.chunk.status;

public final class ChunkStatus {
    public static final ChunkStatus FULL = new ChunkStatus();
}
