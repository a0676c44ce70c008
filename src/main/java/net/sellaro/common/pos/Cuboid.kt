package net.sellaro.common.pos

import org.bukkit.World
import org.bukkit.block.Block

/**
 * Walks the blocks of a box of [world], both corners inclusive: x changes fastest, then y, then z.
 * Each nextX/nextY/nextZ moves its axis on and returns true once it has passed the max.
 */
open class Cuboid(
    val world: World,
    val minX: Int, val minY: Int, val minZ: Int,
    val maxX: Int, val maxY: Int, val maxZ: Int,
) : Iterator<Block> {
    var x = minX
    var y = minY
    var z = minZ
    /**
     * Set only once z passes maxZ, so the last block is still returned.
     */
    private var done = false

    /**
     * Open so a subclass can step differently; true starts the carry to the next axis.
     */
    open fun nextX(): Boolean = ++x > maxX
    open fun nextY(): Boolean = ++y > maxY
    open fun nextZ(): Boolean = ++z > maxZ

    override fun hasNext() = !done

    override fun next(): Block {
        if (done) throw NoSuchElementException()
        val block = world.getBlockAt(x, y, z)
        // Example: a 2x1x1 box yields minX, then minX+1, and the carry through y and z sets done.
        if (nextX()) { x = minX; if (nextY()) { y = minY; done = nextZ() } }
        return block
    }
}
