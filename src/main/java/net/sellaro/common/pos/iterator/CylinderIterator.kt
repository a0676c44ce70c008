/*
 * Yields a stack of density rings around center, each holding density points, so density² in all.
 * Rings start at center.y and rise by height/density, so the top ring sits one step below center.y
 * + height.
 */
package net.sellaro.common.pos.iterator

import kotlin.collections.AbstractIterator
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import net.sellaro.common.misc.at
import org.bukkit.Location

class CylinderIterator<T>(
    val center: Location,
    val radius: Double,
    val height: Double,
    val density: Int,
    val selector: (Location) -> T,
) :
    AbstractIterator<T>() {
    val angleIncrement = 2 * PI / density.toDouble()
    val heightIncrement = height / density.toDouble()
    var angle = 0.0
    var heightIndex = 0
    var angleIndex = 0

    override fun computeNext() {
        if (heightIndex < density) {
            val x = center.x + radius * cos(angle)
            val y = center.y + heightIncrement * heightIndex
            val z = center.z + radius * sin(angle)
            val cursor = center.at(x, y, z)
            angle += angleIncrement
            angleIndex++
            if (angleIndex >= density) {
                angle = 0.0
                angleIndex = 0
                heightIndex++
            }
            setNext(selector(cursor))
        } else {
            done()
        }
    }
}
