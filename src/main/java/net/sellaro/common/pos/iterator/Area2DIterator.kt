package net.sellaro.common.pos.iterator

import kotlin.collections.AbstractIterator
import net.sellaro.common.misc.at
import org.bukkit.Location

/**
 * Walks a flat grid at height y in steps of 1.0. X moves fastest and then wraps back to min.x as z
 * advances. Iteration ends when the cursor equals max.
 */
class Area2DIterator<T>(val min: Location, val max: Location, val y: Double, val selector: (Location) -> T) : AbstractIterator<T>() {
    var cursor: Location = min.clone()

    override fun computeNext() {
        if(cursor == max) {
            done()
            return
        }

        val nowX = cursor.x
        val nowZ = cursor.z
        var nextX = nowX
        var nextZ = nowZ
        // Z only advances after x has reached max.x.
        if(nowX < max.x)
            nextX += 1.0
        else if(nowZ < max.z) {
            nextX = min.x
            nextZ += 1.0
        }

        cursor = cursor.at(nextX, y, nextZ)
        setNext(selector(cursor))
    }
}
