/*
 * Yields density points around center in the horizontal plane at center's height, alternating
 * between radius and half of it so the ring zigzags into a star, each mapped through selector.
 * AbstractIterator calls computeNext on demand, and after density points it calls done.
 */
package net.sellaro.common.pos.iterator

import net.sellaro.common.misc.at
import org.bukkit.Location
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class StarIterator<T : Any>(
    val center: Location,
    val radius: Double,
    val density: Int,
    val selector: (Location) -> T
) : AbstractIterator<T>() {

    /**
     * With density 10 this is 36°, giving 5 outer tips and 5 inner corners.
     */
    val angleIncrement = 2 * PI / density
    val innerRadius = radius / 2
    var angle = 0.0
    var index = 0


    override fun computeNext() {
        if (index < density) {
            // Добавляем зигзаг:  четные точки от внешнего радиуса, нечетные — от внутреннего
            val currentRadius = if (index % 2 == 0) radius else innerRadius
            val x = center.x + currentRadius * cos(angle)
            val z = center.z + currentRadius * sin(angle)
            val loc = center.at(x, center.y, z)
            angle += angleIncrement
            index++
            setNext(selector(loc))
        } else {
            done()
        }
    }
}
