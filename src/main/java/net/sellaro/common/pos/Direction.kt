package net.sellaro.common.pos

import kotlin.math.floor

/**
 * The six faces of a block and their unit steps; north is -z and east is +x.
 */
enum class Direction(val stepX: Int, val stepY: Int, val stepZ: Int) {
    /**
     * nearest keeps the first of a tie, so a zero vector, scoring 0 everywhere, gives UP.
     */
    UP(0, 1, 0), DOWN(0, -1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    /**
     * Example: byYaw(-90f) floors -0.5 to -1, and -1 and 3 is 3, EAST; the mask folds negative
     * yaws into 0..3.
     */
    companion object {
        /**
         * The four horizontal directions in yaw order: SOUTH at 0, WEST at 90, NORTH at 180, EAST at 270.
         */
        val horizontal = listOf(SOUTH, WEST, NORTH, EAST)

        /**
         * The direction closest to the vector (x, y, z); of a tie, the first in entry order.
         */
        fun nearest(x: Number, y: Number, z: Number): Direction =
            entries.maxBy { it.stepX * x.toDouble() + it.stepY * y.toDouble() + it.stepZ * z.toDouble() }

        /**
         * The horizontal direction a yaw in degrees faces, to the nearest quarter turn.
         */
        fun byYaw(yaw: Float) = horizontal[floor(yaw / 90.0 + 0.5).toInt() and 3]
    }
}
