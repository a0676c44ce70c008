package net.sellaro.common.pos.iterator

import kotlin.collections.AbstractIterator
import net.sellaro.common.misc.at
import org.bukkit.Location

/**
 * Walks a flat grid at height y in steps of 1.0 from min. X moves fastest and then wraps back to
 * min.x as z advances. Iteration ends when no step of 1.0 stays within max.
 */
class Area2DIterator<T>(val min: Location, val max: Location, val y: Double, val selector: (Location) -> T) : AbstractIterator<T>() {
    var cursor: Location = min.clone()
    var first = true

    override fun computeNext() {
        val nowX = cursor.x
        val nowZ = cursor.z
        var nextX = nowX
        var nextZ = nowZ
        // Z only advances after x has reached max.x.
        if(first) first = false
        else if(nowX + 1.0 <= max.x)
            nextX += 1.0
        else if(nowZ + 1.0 <= max.z) {
            nextX = min.x
            nextZ += 1.0
        }
        else return done()

        cursor = cursor.at(nextX, y, nextZ)
        setNext(selector(cursor))
    }
}
