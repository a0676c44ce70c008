/*
 * Yields density points spaced evenly around a flat circle at center.y, passing each through
 * selector. Each call places a point at the current angle and then adds 2π/density, so the first
 * point lies at +x from center.
 */
package net.sellaro.common.pos.iterator

import kotlin.collections.AbstractIterator
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import net.sellaro.common.misc.at
import org.bukkit.Location

class CircleIterator<T>(
    val center: Location,
    val radius: Double,
    val density: Int,
    val selector: (Location) -> T,
) :
    AbstractIterator<T>() {
    val circumference = 2 * PI * radius
    val increment = 2 * PI / density.toDouble()
    var angle = 0.0
    var currentIndex = 0

    override fun computeNext() {
        // With density 4 the angles are 0, π/2, π and 3π/2. A density of 0 or less ends at once.
        if (currentIndex < density) {
            val x = center.x + radius * cos(angle)
            val z = center.z + radius * sin(angle)
            val cursor = center.at(x, center.y, z)
            angle += increment
            currentIndex++
            setNext(selector(cursor))
        } else {
            done()
        }
    }
}
