package net.sellaro.common.pos

import net.sellaro.common.pos.iterator.BoxIterator

/**
 * Positions of the box between [min] and [max], both inclusive; each iteration starts anew.
 */
class BoxSequence(val min: BlockPos, val max: BlockPos) : Sequence<BlockPos> {
    /**
     * A new iterator on each call; with min above max on an axis, only min itself is yielded.
     */
    override fun iterator() = BoxIterator(min.x, min.y, min.z, max.x, max.y, max.z)
}
