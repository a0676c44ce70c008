/*
 * Lets a box walk skip coordinates by giving each axis its own stride instead of 1. The fluent
 * setters change this same instance and return it, so they can be chained before iterating. Each
 * nextX/nextY/nextZ override adds its stride and reports overflow once that axis passes its max.
 */
package net.sellaro.common.pos.iterator

import net.sellaro.common.pos.Pos

open class StepBoxIterator : BoxIterator {
    open var stepX = 1
    open var stepY = 1
    open var stepZ = 1

    constructor(minX: Int, minY: Int, minZ: Int, maxX: Int, maxY: Int, maxZ: Int) : super(minX, minY, minZ, maxX, maxY, maxZ)
    /**
     * Pos corners are floored to whole block coordinates.
     */
    constructor(min: Pos, max: Pos): this(min.flooredX, min.flooredY, min.flooredZ, max.flooredX, max.flooredY, max.flooredZ)

    /**
     * From x 0 with maxX 4, step(3) moves x to 3 and then to 6, which passes 4.
     */
    open fun step(n: Int): StepBoxIterator {
        stepX = n
        stepY = n
        stepZ = n
        return this
    }
    open fun stepX(x: Int): StepBoxIterator {
        stepX = x
        return this
    }
    open fun stepY(y: Int): StepBoxIterator {
        stepY = y
        return this
    }
    open fun stepZ(z: Int): StepBoxIterator {
        stepZ = z
        return this
    }

    override fun nextX(): Boolean {
        x += stepX
        // Overflow is reported once x passes maxX, so with a stride above 1 the max itself may be
        // skipped.
        return x > maxX
    }
    override fun nextY(): Boolean {
        y += stepY
        return y > maxY
    }
    override fun nextZ(): Boolean {
        z += stepZ
        return z > maxZ
    }
}
