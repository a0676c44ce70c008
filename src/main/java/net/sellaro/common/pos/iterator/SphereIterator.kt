/*
 * Yields density² points on a sphere in rings of constant polar angle phi, starting at the +y pole
 * where phi is 0. Each ring holds density points spread around theta.
 */
package net.sellaro.common.pos.iterator

import kotlin.collections.AbstractIterator
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import net.sellaro.common.misc.at
import org.bukkit.Location

class SphereIterator<T>(
    val center: Location,
    val radius: Double,
    val density: Int,
    val selector: (Location) -> T,
) :
    AbstractIterator<T>() {
    val phiIncrement = PI / density.toDouble()
    val thetaIncrement = 2 * PI / density.toDouble()
    var phi = 0.0
    var theta = 0.0
    var phiIndex = 0
    var thetaIndex = 0

    override fun computeNext() {
        // The first ring has sin(phi) = 0, so all of its points land on the top pole. The last
        // ring sits at phi = π − π/density, so density 4 gives phi 0, π/4, π/2 and 3π/4.
        if (phiIndex < density) {
            val x = center.x + radius * sin(phi) * cos(theta)
            val y = center.y + radius * cos(phi)
            val z = center.z + radius * sin(phi) * sin(theta)
            val cursor = center.at(x, y, z)
            theta += thetaIncrement
            thetaIndex++
            if (thetaIndex >= density) {
                theta = 0.0
                thetaIndex = 0
                phi += phiIncrement
                phiIndex++
            }
            setNext(selector(cursor))
        } else {
            done()
        }
    }
}
