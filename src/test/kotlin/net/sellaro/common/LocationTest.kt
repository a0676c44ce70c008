/*
 * Checks the Location helpers. It covers string round trips, coordinate operators, relative moves,
 * centring, aligning, rotation, vector maths, distances, nearness tests and the nearest direction.
 * Locations are built in Host.world and usually compared as plain x, y, z lists, with a tolerance
 * where rotation or normalising gives float error.
 */
package net.sellaro.common

import net.sellaro.common.misc.*
import net.sellaro.common.pos.Axis
import net.sellaro.common.pos.Direction
import net.sellaro.common.pos.Pos
import net.sellaro.common.pos.Rotation
import org.bukkit.Location
import org.bukkit.block.BlockFace
import org.bukkit.util.Vector
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class LocationTest {
    private fun at(x: Number, y: Number, z: Number) = Location(Host.world, x.toDouble(), y.toDouble(), z.toDouble())
    /**
     * Keeps only x, y and z, dropping yaw and pitch, and gives null for a null location.
     */
    private fun Location?.v() = this?.let { listOf(x, y, z) }
    private fun v(x: Number, y: Number, z: Number) = listOf(x.toDouble(), y.toDouble(), z.toDouble())
    /**
     * Compares each coordinate within 0.01, for results from trigonometry or square roots.
     */
    private fun close(e: List<Double>, l: Location) = e.zip(l.v()!!).forEach { (a, b) -> assertEquals(a, b, 1e-2) }

    @Test
    fun `a location written with toString(full) reads back through location(string, full)`() {
        val loc = Location(Host.world, 1.5, 64.25, -3.75, 45f, -10f)
        // The full form keeps fractional coordinates, yaw and pitch. The short form reads back as
        // block coordinates, 1.5, 64.25 and -3.75 floored to 1, 64 and -4.
        assertEquals(loc, location(loc.toString(true), true))
        assertEquals(at(1, 64, -4), location(loc.toString(false), false))
    }

    @Test
    fun `operators combine coordinates and the in-place ones move the same location`() {
        val a = at(6, 8, -9)
        val b = at(2, 3, 4)
        assertEquals(v(8, 11, -5), (a + b).v())
        assertEquals(v(4, 5, -13), (a - Vector(2.0, 3.0, 4.0)).v())
        // Operators work per coordinate: 6 * 2, 8 * 3 and -9 * 4 give 12, 24 and -36.
        assertEquals(v(12, 24, -36), (a * b).v())
        assertEquals(v(3, 8.0 / 3, -2.25), (a / b).v())
        // Kotlin's remainder keeps the dividend's sign: 6 % 2 = 0, 8 % 3 = 2, -9 % 4 = -1.
        assertEquals(v(0, 2, -1), (a % b).v())
        val same = b.clone()
        // += moves same in place to (3, 3, 4). c++ then adds 1 to each coordinate of that same
        // instance, giving (4, 4, 5).
        same += Vector(1.0, 0.0, 0.0)
        var c = same
        c++
        assertSame(same, c)
        val (x, y, z) = c
        assertEquals(v(4, 4, 5), listOf(x, y, z))
        assertTrue(b < c)
    }

    @Test
    fun `relative moves, centring, aligning, rotating and vector maths`() {
        val o = at(1, 2, 3)
        assertEquals(v(2, 4, 6), o.relative(1, 2, 3).v())
        // North-east is +x and -z, so 2 steps take (1, 2, 3) to (3, 2, 1).
        assertEquals(v(3, 2, 1), o.relative(BlockFace.NORTH_EAST, 2).v())
        assertEquals(v(1, 2, 2), o.relative(BlockFace.NORTH).v())
        assertEquals(v(1, 4.5, 3), o.relative(Direction.UP, 2.5).v())
        assertEquals(v(1, 2, 4), o.relative(Direction.SOUTH).v())
        assertEquals(v(1, 2, 0), o.relative(Axis.Z, -3.0).v())
        assertEquals(v(1, 5, 3), o.up(3).v())
        assertEquals(v(1, 1.5, 3), o.down(0.5).v())
        // South-west is -x and +z.
        assertEquals(v(0, 2, 4), o.southwest(1).v())
        assertEquals(v(1.5, 2.5, 3.5), o.center().v())
        assertEquals(v(1, 2.5, 3), o.center(org.bukkit.Axis.Y).v())
        // align floors each coordinate: 1.7, -0.5 and 3.2 become 1, -1 and 3. The Y-only form
        // floors just y.
        assertEquals(v(1, -1, 3), at(1.7, -0.5, 3.2).align().v())
        assertEquals(v(1.7, -1, 3.2), at(1.7, -0.5, 3.2).align(org.bukkit.Axis.Y).v())
        // Clockwise turns +x into +z and counter-clockwise into -z. rotateY by a quarter turn
        // below also gives -z.
        close(v(0, 0, 1), at(1, 0, 0).rotate(Rotation.CLOCKWISE))
        close(v(0, 0, -1), at(1, 0, 0).rotate(Rotation.COUNTER_CLOCKWISE))
        close(v(0, 0, -1), at(1, 0, 0).rotateY(Math.PI.toFloat() / 2))
        assertEquals(v(0, 0, 1), at(1, 0, 0).cross(Pos(0, 1, 0)).v())
        assertEquals(v(1, 3, 5), at(0, 2, 4).middle(at(2, 4, 6)).v())
        close(v(0.6, 0.8, 0), at(3, 4, 0).normalize())
        assertEquals(v(2, 0, 1), at(5, 0, 1).minOf(at(2, 3, 4)).v())
        assertEquals(v(5, 3, 4), at(5, 0, 1).maxOf(at(2, 3, 4)).v())
        // Finds the point on the segment towards (4, 8, 0) where x is 1. That is a quarter of the
        // way, so y is 2.
        assertEquals(v(1, 2, 0), at(0, 0, 0).intermediateX(Pos(4, 8, 0), 1.0).v())
        assertEquals(v(2, 4, 0), at(0, 0, 0).intermediateY(Pos(4, 8, 0), 4.0).v())
        assertEquals(v(0, 1, 2), at(0, 0, 0).intermediateZ(Pos(0, 2, 4), 2.0).v())
        // x = 5 lies beyond the end at 4, and in the next line z never changes along the segment.
        // In both cases no point exists and null is returned.
        assertNull(at(0, 0, 0).intermediateX(Pos(4, 8, 0), 5.0))
        assertNull(at(0, 0, 0).intermediateZ(Pos(4, 8, 0), 0.0))
    }

    @Test
    fun `range is squared, isNear squares the radius, and directions are the nearest`() {
        val o = at(0, 0, 0)
        // range returns the squared distance: 9 + 16 = 25.
        assertEquals(25.0, o.range(at(3, 4, 0)))
        // The radius is squared before comparing: 9 is within 16 but not within 4. The Int and
        // Float overloads agree.
        assertTrue(o.isNear(at(0, 3, 0), 4.0))
        assertFalse(o.isNear(at(0, 3, 0), 2.0))
        assertTrue(o.isNear(at(0, 3, 0), 4))
        assertFalse(o.isNear(at(0, 3, 0), 2f))
        // The block at x = 3 counts as near for radius 3.
        assertTrue(o.isNear(Host.world.getBlockAt(3, 0, 0), 3))
        // The largest component of (0.5, -5, 1) is -5 on y, so the nearest direction is DOWN.
        assertEquals(Direction.DOWN, at(0.5, -5, 1).nearestDirection)
        // In Bukkit, yaw 90 faces -x, and 95 is closest to it, so the look direction is WEST.
        assertEquals(Direction.WEST, Location(Host.world, 0.0, 0.0, 0.0, 95f, 0f).lookDirection)
    }
}
