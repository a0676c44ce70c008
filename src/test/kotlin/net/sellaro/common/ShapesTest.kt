/*
 * Checks the shape helpers that turn two corner Locations, or a centre with sizes, into blocks,
 * Locations or positions in Host.world, each expected list built by hand with x fastest, then y,
 * then z.
 */
package net.sellaro.common

import net.sellaro.common.misc.*
import net.sellaro.common.pos.AABB
import net.sellaro.common.pos.BlockPos
import net.sellaro.common.pos.StepCuboid
import net.sellaro.common.pos.iterator.*
import net.sellaro.common.pos.step
import org.bukkit.Location
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class ShapesTest {
    private fun at(x: Number, y: Number, z: Number) = Location(Host.world, x.toDouble(), y.toDouble(), z.toDouble())
    private fun Location.v() = listOf(x, y, z)
    private fun AABB.v() = listOf(minX, minY, minZ, maxX, maxY, maxZ)
    /**
     * n + 1 blocks per axis from (x, y, z); n = 1 gives the 8 blocks of a 2x2x2 box.
     */
    private fun cube(x: Int, y: Int, z: Int, n: Int) =
        (z..z + n).flatMap { k -> (y..y + n).flatMap { j -> (x..x + n).map { i -> Host.world.getBlockAt(i, j, k) } } }

    @Test
    fun `a plug-in walks the 8 blocks of a 2x2x2 box`() {
        // The corners are given upper first, yet the walk still starts at the lower one.
        assertEquals(cube(0, 64, 0, 1), at(1, 65, 1).blocks(at(0, 64, 0)).toList())
    }

    @Test
    fun `areas start at the lower corner, end on a fractional side and keep the flat one at its height`() {
        // Unit steps from x 0.5: 0.5 and 1.5 lie within 2, but 2.5 does not.
        assertEquals(listOf(listOf(0.5, 0.0, 0.0), listOf(1.5, 0.0, 0.0)), at(0.5, 0, 0).locations(at(2, 0, 0)).map { it.v() }.toList())
        // x runs -1.5, -0.5; y 0, 1; z 0, 1; giving 2 x 2 x 2 = 8 points.
        assertEquals(8, at(0, 0, 0).area(at(-1.5, 1.5, 1)) { it }.asSequence().count())
        // The height comes from the receiver, 10, not from the other corner's 99.
        val flat = at(3, 10, 3).area2D(at(2, 99, 2)) { it.v() }.asSequence().toList()
        assertEquals(listOf(listOf(2.0, 10.0, 2.0), listOf(3.0, 10.0, 2.0), listOf(2.0, 10.0, 3.0), listOf(3.0, 10.0, 3.0)), flat)
        // The explicit height 5.0 replaces both corners' y of 0.
        assertEquals(listOf(Host.world.getBlockAt(0, 5, 0), Host.world.getBlockAt(0, 5, 1)), at(0, 0, 1).blocks2D(at(0, 0, 0), 5.0).toList())
    }

    @Test
    fun `steps skip between both corners and step 1 walks the whole box`() {
        assertEquals(cube(0, 64, 0, 1), at(0, 64, 0).step(at(1, 65, 1)).asSequence().toList())
        // Step 2 reaches x 4 at the far corner, but z stops at 4 because 6 is past 5.
        val stepped = StepCuboid(Host.world, 0, 64, 0, 4, 64, 5).step(2).asSequence().toList()
        assertEquals((0..4 step 2).flatMap { z -> (0..4 step 2).map { x -> Host.world.getBlockAt(x, 64, z) } }, stepped)
        // Only x is stepped; y keeps unit steps, so both layers 0 and 1 appear.
        val box = StepBoxIterator(0, 0, 0, 4, 1, 0).stepX(2).asSequence().toList()
        assertEquals(listOf(0, 1).flatMap { y -> (0..4 step 2).map { x -> BlockPos(x, y, 0) } }, box)
    }

    @Test
    fun `circle, cylinder, sphere and star points lie on their shape`() {
        val c = at(10, 64, -3)
        fun flat(l: Location) = Math.hypot(l.x - c.x, l.z - c.z)
        val circle = CircleIterator(c, 2.0, 8) { it }.asSequence().toList()
        assertEquals(8, circle.size)
        circle.forEach { assertEquals(2.0, flat(it), 1e-9); assertEquals(64.0, it.y) }
        val cylinder = CylinderIterator(c, 2.0, 4.0, 4) { it }.asSequence().toList()
        assertEquals(16, cylinder.size)
        assertEquals(setOf(64.0, 65.0, 66.0, 67.0), cylinder.map { it.y }.toSet())
        cylinder.forEach { assertEquals(2.0, flat(it), 1e-9) }
        val sphere = SphereIterator(c, 3.0, 6) { it }.asSequence().toList()
        assertEquals(36, sphere.size)
        sphere.forEach { assertEquals(3.0, Math.hypot(flat(it), it.y - c.y), 1e-9) }
        val star = StarIterator(c, 4.0, 6) { flat(it) }.asSequence().toList()
        // Star points alternate between the outer radius 4 and an inner radius of 2.
        star.forEachIndexed { i, r -> assertEquals(if (i % 2 == 0) 4.0 else 2.0, r, 1e-9) }
        assertEquals(6, star.size)
    }

    @Test
    fun `a box sorts its corners and getBox spans half-extents`() {
        val box = at(2, 5, -1).box(at(0, 9, 3))
        assertEquals(listOf(0.0, 5.0, -1.0, 2.0, 9.0, 3.0), box.v())
        assertSame(Host.world, box.world)
        // Half-extents 1, 2 and 3 around (0.5, 64, 0) give -0.5 to 1.5, 62 to 66 and -3 to 3.
        assertEquals(listOf(-0.5, 62.0, -3.0, 1.5, 66.0, 3.0), at(0.5, 64, 0).getBox(1.0, 2.0, 3.0).v())
    }
}
