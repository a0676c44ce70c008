package net.sellaro.common.pos.iterator

import net.sellaro.common.pos.BlockPos

/**
 * Walks the positions of a box, both corners inclusive: x changes fastest, then y, then z. Each
 * nextX/nextY/nextZ moves its axis on and returns true once it has passed the max.
 */
open class BoxIterator(
    val minX: Int, val minY: Int, val minZ: Int,
    val maxX: Int, val maxY: Int, val maxZ: Int,
) : Iterator<BlockPos> {
    var x = minX
    var y = minY
    var z = minZ
    /**
     * Set only once z passes maxZ, so the last position is still returned.
     */
    private var done = false

    open fun nextX(): Boolean = ++x > maxX
    open fun nextY(): Boolean = ++y > maxY
    open fun nextZ(): Boolean = ++z > maxZ

    override fun hasNext() = !done

    override fun next(): BlockPos {
        if (done) throw NoSuchElementException()
        // A new BlockPos on each call, so later steps leave the returned ones as they were.
        val pos = BlockPos(x, y, z)
        // Example: a 1x2x1 box yields y = minY, then minY+1, then carries into z and ends.
        if (nextX()) { x = minX; if (nextY()) { y = minY; done = nextZ() } }
        return pos
    }
}
