package net.sellaro.common.misc

import net.minecraft.server.level.ServerLevel
import net.minecraft.world.level.chunk.ChunkAccess
import net.minecraft.world.level.chunk.status.ChunkStatus
import org.bukkit.Chunk
import org.bukkit.craftbukkit.CraftChunk
import org.bukkit.craftbukkit.CraftWorld

/**
 * Returns the underlying CraftBukkit implementation to directly
 * get the Minecraft chunk object in its most efficient and thus
 * risky form.
 *
 * @return The underlying CraftChunk interface.
 */
inline val Chunk.craftChunk: CraftChunk get() = this as CraftChunk

/**
 * Retrieves the Minecraft ChunkAccess object directly. [Chunk.craftChunk]
 * must be used to return an implementation of CraftChunk.
 *
 * @return The Minecraft chunk instance.
 * @see Chunk.craftChunk
 * @see CraftChunk
 */
inline val Chunk.handler: ChunkAccess get() = craftChunk.getHandle(ChunkStatus.FULL)

/**
 * Consequentially, this only allows us to get the world from the
 * chunk as it returns as an implementation of CraftWorld.
 *
 * @return The underlying CraftWorld interface.
 * @see CraftWorld
 */
inline val Chunk.craftWorld: CraftWorld get() = world as CraftWorld

/**
 * Consequentially, this only allows us to get the world from the
 * chunk as it returns as an implementation of CraftWorld. This
 * allows us to directly retrieve the ServerLevel instance.
 *
 * @return The underlying ServerLevel object.
 * @see CraftWorld
 * @see Chunk.craftWorld
 */
inline val Chunk.worldHandler: ServerLevel get() = (world as CraftWorld).handle
