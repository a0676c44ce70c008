/*
 * Covers the position types: BlockPos integer arithmetic and packing, Pos and MutablePos doubles,
 * Loc with its world name, and PosRegistry keyed by block. Small helpers build block positions,
 * list coordinates and create Locations in the host world. The tests check that each encoding
 * unpacks to the same position, that geometric operations give the traced values, that the JSON
 * serializers round trip, and that the registry accepts several key forms that floor to the same
 * block.
 */
package net.sellaro.common

import kotlinx.serialization.json.Json
import net.sellaro.common.misc.getBox
import net.sellaro.common.pos.*
import org.bukkit.Location
import org.bukkit.block.BlockFace
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class PositionsTest {
    private fun p(x: Int, y: Int, z: Int) = BlockPos(x, y, z)
    private fun Pos.v() = listOf(x, y, z)
    private fun at(x: Double, y: Double, z: Double) = Location(Host.world, x, y, z)

    @Test
    fun `a plug-in keeps data per block and a Loc comes back to its Location`() {
        val chests = PosRegistry<String>()
        // A Bukkit block works as a key, and the entry is found again by the equal BlockPos.
        chests[Host.world.getBlockAt(-5, 70, 12)] = "chest"
        assertEquals("chest", chests[p(-5, 70, 12)])
        val where = Location(Host.world, -1.5, 64.0, 2.25, 90f, 10f)
        val loc = where.toLoc()
        assertEquals(where, loc.toLocation())
        // getBlock floors each coordinate: -1.5 becomes -2 and 2.25 becomes 2.
        assertEquals(Host.world.getBlockAt(-2, 64, 2), loc.getBlock())
    }

    @Test
    fun `packed keys, compact ints and chunk indexes unpack to the same position`() {
        // The packed long keeps the largest x and z magnitudes of a world together with a negative
        // y.
        assertEquals(listOf(-29_999_999.0, -64.0, 29_999_999.0), MutablePos(BlockPos.toLong(-29_999_999, -64, 29_999_999)).v())
        for (pos in listOf(p(-1024, -512, 1023), p(5, -3, -7)))
            assertEquals(pos, BlockPos.fromCompactInt(pos.toCompactInt()))
        // The chunk index puts y from bit 8 up, local z in bits 4 to 7 and local x in bits 0 to 3:
        // z 17 gives 1 and x -1 gives 15, so 5 shl 8 or 1 shl 4 or 15.
        assertEquals(5 shl 8 or (1 shl 4) or 15, p(-1, 5, 17).toChunkIndex())
    }

    @Test
    fun `arithmetic, moves, flips and rotations`() {
        val o = p(1, 2, 3)
        assertEquals(p(2, 0, 6), o.offset(1, -2, 3))
        assertEquals(p(0, 1, 2), o.subtract(p(1, 1, 1)))
        assertEquals(p(-2, -4, -6), o.multiply(-2))
        // Division truncates toward zero, so -3 / 2 gives -1, and dividing by 0 gives ZERO instead
        // of throwing.
        assertEquals(p(-1, 2, 3), p(-3, 5, 7).divide(2))
        assertEquals(BlockPos.ZERO, o.divide(0))
        assertEquals(p(1, 4, 3), o.up(2))
        // Moving -2 toward west is 2 toward east, so x goes from 1 to 3.
        assertEquals(p(3, 2, 3), o.relative(Direction.WEST, -2))
        assertEquals(p(1, 2, 7), o.relative(Axis.Z, 4))
        // Mirroring about (5, 0, -1) takes x 3 to 7 and z 0 to -2, while y stays 1 because flipY
        // is off.
        assertEquals(p(7, 1, -2), p(3, 1, 0).flip(flipY = false, center = p(5, 0, -1)))
        // About (5, 0, 9), x 3 becomes 7 and y 1 becomes -1, while z stays 0 because flipZ is off.
        assertEquals(p(7, -1, 0), p(3, 1, 0).flip(flipZ = false, centerX = 5, centerY = 0, centerZ = 9))
        val east = p(1, 0, 0)
        // Clockwise turns +x into +z; rotating by EAST acts like clockwise and by WEST like
        // counter-clockwise.
        assertEquals(p(0, 0, 1), east.rotate(Rotation.CLOCKWISE))
        assertEquals(p(-1, 0, 0), east.rotate(Rotation.BACK))
        assertEquals(p(0, 0, -1), east.rotate(Rotation.COUNTER_CLOCKWISE))
        assertEquals(p(0, 0, 1), east.rotate(BlockFace.EAST))
        assertEquals(p(0, 0, -1), east.rotate(BlockFace.WEST))
        // cos 2 = -0.42 and sin 2 = 0.91: floored, not truncated
        assertEquals(p(-1, 4, 0), p(1, 4, 0).rotateXZ(2f))
        // For the same angle rotateY gives z -1 where rotateXZ gives 0, so the two turn in
        // opposite directions about the y axis.
        assertEquals(p(-1, 4, -1), p(1, 4, 0).rotateY(2f))
        assertEquals(p(0, 0, 1), east cross p(0, 1, 0))
        // x has the largest magnitude, -5, so it decides the direction.
        assertEquals(Direction.WEST, p(-5, 2, 1).nearestDirection)
    }

    @Test
    fun `distances and the box between two corners in any order`() {
        val o = BlockPos.ZERO
        assertEquals(8, o.distanceSquared(p(2, 2, 0)))
        // The squared distance is 8, and distance returns its square root, about 2.83, as the
        // integer 2.
        assertEquals(2, o.distance(p(2, 2, 0)))
        assertTrue(o.isNear(p(3, 4, 0), 5.0))
        assertFalse(o.isNear(p(3, 4, 0), 4.9))
        // Corners may come in any order; iteration starts at the minimum corner and advances x
        // fastest, then y, then z.
        val box = p(1, 1, -1)..p(0, 0, -2)
        val all = listOf(p(0, 0, -2), p(1, 0, -2), p(0, 1, -2), p(1, 1, -2), p(0, 0, -1), p(1, 0, -1), p(0, 1, -1), p(1, 1, -1))
        assertEquals(all, box.toList())
        assertEquals(listOf(o), o.allInBox(o).toList())
        assertTrue(p(1, 2, 3).intersects(at(0.5, 2.0, 3.0).getBox(1.0, 0.0, 0.5)))
        assertFalse(p(-1, 0, 0).intersects(at(-2.0, 0.0, 0.0).getBox(0.5, 0.0, 0.0)))
    }

    @Test
    fun `serializers round-trip through JSON strings`() {
        val pos = p(-3, 70, 9)
        assertEquals(pos, Json.decodeFromString<BlockPos>(Json.encodeToString(pos)))
        val text = Json.encodeToString<Pos>(Pos(1.5, -2.0, 3.25))
        // Pos is encoded as one string of its three doubles joined by @.
        assertEquals("\"1.5@-2.0@3.25\"", text)
        assertEquals(listOf(1.5, -2.0, 3.25), Json.decodeFromString<Pos>(text).v())
        assertEquals(listOf(1.5, -2.0, 3.25), Json.decodeFromString<MutablePos>(text).v())
        val back = Json.decodeFromString<Loc>(Json.encodeToString(Loc("world", 1.5, 2.0, -3.0, 90f, -10f)))
        assertEquals(listOf("world", 1.5, 2.0, -3.0, 90f, -10f), with(back) { listOf(worldName, x, y, z, yaw, pitch) })
    }

    @Test
    fun `a registry reaches one entry by pos, coordinates, location and block, and a missing one is null`() {
        val reg = PosRegistry<String>()
        // Any location inside block (-1, 0, 7) floors to the same key, so x -0.5 or -0.1 and z 7.9
        // all reach it.
        reg[-1, 0, 7] = "a"
        assertEquals("a", reg[at(-0.5, 0.2, 7.9)])
        assertTrue(at(-0.1, 0.9, 7.0) in reg && reg.contains(-1, 0, 7) && Host.world.getBlockAt(-1, 0, 7) in reg)
        assertEquals("a", reg.remove(Host.world.getBlockAt(-1, 0, 7)))
        assertFalse(p(-1, 0, 7) in reg)
        assertNull(reg[p(-1, 0, 7)])
        // Reading or removing an absent key gives null instead of throwing.
        assertNull(reg[0, 0, 7])
        assertNull(reg.remove(at(1.0, 1.0, 1.0)))
    }

    @Test
    fun `Pos, MutablePos and Loc floor, move, look and find their world by name`() {
        // Flooring -0.5 gives -1, not 0.
        assertEquals(listOf(-1, 0, 2), Pos(-0.5, 0.5, 2.0).let { listOf(it.flooredX, it.flooredY, it.flooredZ) })
        val m = MutablePos(1, 2, 3)
        // Each step returns the same MutablePos so calls chain: (1, 2, 3) moves to (2, 2, 2),
        // moveAbove raises y to 4, and the clamp cuts x to 1.5.
        assertSame(m, m.move(1, 0, -1).moveAbove(2.0).clamp(Axis.X, 0.0, 1.5))
        assertEquals(listOf(1.5, 4.0, 2.0), m.v())
        // Yaw 0 and pitch 0 face +z.
        assertEquals(listOf(0.0, 0.0, 1.0), Pos.fromRotation(0f, 0f).v().map { Math.round(it).toDouble() })
        val block = Host.world.getBlockAt(4, 5, -6)
        assertEquals(listOf("world", 4.0, 5.0, -6.0), block.loc.let { listOf(it.worldName, it.x, it.y, it.z) })
        assertEquals(Direction.WEST, Loc("world", 0.0, 0.0, 0.0, 90f).getLook())
        // A Loc naming a world the server lacks throws on getWorld.
        assertThrows<IllegalStateException> { Loc("nether", 0.0, 0.0, 0.0).getWorld() }
    }
}
