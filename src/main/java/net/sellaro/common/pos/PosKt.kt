package net.sellaro.common.pos

/**
 * Index of a block in its chunk: x and z within the chunk in the low 8 bits, y above them.
 */
fun posToChunkIndex(x: Int, y: Int, z: Int): Int = y shl 8 or (z and 15 shl 4) or (x and 15)
