/*
 * Checks the block helpers on the shared Host.world. It sets block data and reads it back, steps
 * and measures between blocks and locations, and turns locations into blocks. It also reaches tile
 * entities, chunks and the spawn point from a block. Each test uses its own fixed coordinates in
 * the one world.
 */
package net.sellaro.common

import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityType
import net.sellaro.common.misc.*
import net.sellaro.common.pos.BlockPos
import net.sellaro.common.pos.Direction
import org.bukkit.Axis
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.World
import org.bukkit.block.BlockFace
import org.bukkit.craftbukkit.block.data.CraftBlockData
import org.bukkit.craftbukkit.util.CraftMagicNumbers
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class BlocksTest {
    private val world: World = Host.world
    /**
     * Builds the default block data of a material anew on each call. Two calls for the same
     * material compare equal, and the data checks below depend on that.
     */
    private fun data(m: Material) = CraftBlockData.fromData(CraftMagicNumbers.getBlock(m).defaultBlockState())

    @Test
    fun `setBlockData places the block, which reads back the new data`() {
        val block = world.getBlockAt(10, 64, 10)
        assertTrue(world.setBlockData(10, 64, 10, data(Material.STONE), false))
        assertEquals(data(Material.STONE), block.blockData)
        assertTrue(block.eqType(Material.STONE))
        // The change is recorded as the latest block update. Setting the same data again then
        // reports false.
        assertEquals(block.toBlockPosition(), Host.world.handle.blockUpdates.last())
        assertFalse(world.setBlockData(10, 64, 10, data(Material.STONE), false))
        assertTrue(world.setBlockData(10, 64, 10, data(Material.DIRT), true))
        assertEquals(Material.DIRT, block.type)
    }

    @Test
    fun `block helpers move, measure and convert`() {
        val b = world.getBlockAt(10, 64, 10)
        // SOUTH_WEST by 2 moves x by -2 and z by +2, so (10, 64, 10) goes to (8, 64, 12).
        assertEquals(world.getBlockAt(8, 64, 12), b.relative(BlockFace.SOUTH_WEST, 2))
        assertEquals(world.getBlockAt(10, 64, 9), b.relative(BlockFace.NORTH))
        assertEquals(world.getBlockAt(11, 64, 9), b.northeast(1))
        assertEquals(world.getBlockAt(10, 66, 10), b.up(2))
        assertEquals(world.getBlockAt(10, 63, 10), b.down(1.0))
        assertEquals(world.getBlockAt(10, 64, 7), b.relative(Direction.NORTH, 3.0))
        assertEquals(world.getBlockAt(9, 64, 10), b.relative(Direction.WEST))
        assertEquals(world.getBlockAt(10, 61, 10), b.relative(Axis.Y, -3.0))
        // This is the squared distance: offsets 3, 4 and 0 give 9 + 16 = 25. isNear at 5 includes
        // a distance of exactly 5.
        assertEquals(25, b.range(world.getBlockAt(13, 68, 10)))
        assertTrue(b.isNear(world.getBlockAt(13, 68, 10), 5))
        // That location is 3 away, so a reach of 2.5 misses and a reach of 3 hits.
        assertFalse(b.isNear(Location(world, 10.0, 64.0, 13.0), 2.5))
        assertTrue(b.isNear(Location(world, 10.0, 64.0, 13.0), 3f))
        assertEquals(BlockPos(10, 64, 10), b.toBlockPos())
        // This matches Direction.nearest(10, 64, 10): UP's dot product of 64 beats the 10 of EAST
        // and of SOUTH.
        assertEquals(Direction.UP, b.nearestDirection)
        val loc = Location(world, 10.5, 64.2, 10.9)
        assertSame(loc, LocationIdentity(loc))
        assertSame(loc, LocationIdentity2D(loc))
        assertEquals(b, LocationToBlock(loc))
        assertEquals(b, LocationToBlock2D(loc))
    }

    @Test
    fun `tile entities, chunks and worlds are reached from blocks`() {
        val b = world.getBlockAt(40, 64, -20)
        val tile = BlockEntity(BlockEntityType<BlockEntity>(), b.toBlockPosition(), data(Material.CHEST).state)
        assertNull(b.tileEntity)
        b.tileEntity = tile
        assertSame(tile, b.tileEntity)

        val chunk = chunk(b)
        // Chunk coordinates floor-divide by 16, so 40 gives 2 and -20 gives -2.
        assertEquals(listOf(2, -2), listOf(chunk.x, chunk.z))
        assertEquals(listOf(Host.world.handle, 2, -2), chunk.handler.run { listOf(level, x, z) })
        assertSame(Host.world, mainWorld())
        world.setSpawnLocation(b)
        assertEquals(b.location, world.spawnLocation)
    }
}
