package net.sellaro.common.pos

/**
 * Quarter turns about the y axis: CLOCKWISE takes (1, y, 0) to (0, y, 1).
 */
enum class Rotation { NONE, CLOCKWISE, BACK, COUNTER_CLOCKWISE }
