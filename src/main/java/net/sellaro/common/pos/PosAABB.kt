package net.sellaro.common.pos

/**
 * Box between two inclusive corners; [min] must be the lower one on every axis.
 */
class PosAABB(val min: Pos, val max: Pos)
