/*
 * Maps block positions to values, using the packed long from BlockPos as the hash key. Each
 * overload turns a BlockPos, separate ints, a Location or a Block into that key and then calls the
 * matching Long method of the map. A Location is reduced to its block coordinates first, so every
 * point inside one block shares a single entry. The extract methods read the coordinates back out
 * of a key.
 */
package net.sellaro.common.pos

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap
import net.sellaro.common.Open
import org.bukkit.Location
import org.bukkit.block.Block

@Open
open class PosRegistry<V : Any> : Long2ObjectOpenHashMap<V> {
    constructor() : super()
    constructor(size: Int) : super(size)
    constructor(size: Int, factor: Float) : super(size, factor)
    constructor(m: Long2ObjectOpenHashMap<V>) : super(m)

    fun toKey(pos: BlockPos): Long = pos.raw
    fun toKey(x: Int, y: Int, z: Int) = BlockPos.toLong(x, y, z)
    /**
     * blockX, blockY and blockZ floor the exact coordinates, so x = -0.5 maps to block -1 and x =
     * 0.9 maps to block 0.
     */
    fun toKey(location: Location) = toKey(location.blockX, location.blockY, location.blockZ)
    fun toKey(block: Block) = toKey(block.x, block.y, block.z)

    fun extractX(key: Long) = BlockPos.getX(key)
    fun extractY(key: Long) = BlockPos.getY(key)
    fun extractZ(key: Long) = BlockPos.getZ(key)

    operator fun get(pos: BlockPos): V? = get(pos.raw)
    /**
     * Packs the coordinates and looks them up, returning null when no value is stored.
     */
    operator fun get(x: Int, y: Int, z: Int): V? = this[toKey(x, y, z)]
    operator fun get(location: Location): V? = get(toKey(location))
    operator fun get(block: Block): V? = get(toKey(block))

    /**
     * Like put, returns the value this key held before, or null if the key was absent.
     */
    operator fun set(pos: BlockPos, value: V): V? = put(pos.raw, value)
    operator fun set(x: Int, y: Int, z: Int, value: V): V? = put(toKey(x, y, z), value)
    operator fun set(location: Location, value: V): V? = put(toKey(location), value)
    operator fun set(block: Block, value: V): V? = put(toKey(block), value)

    fun remove(pos: BlockPos): V? = remove(pos.raw)
    fun remove(x: Int, y: Int, z: Int): V? = remove(toKey(x, y, z))
    fun remove(location: Location): V? = remove(toKey(location))
    fun remove(block: Block): V? = remove(toKey(block))

    operator fun contains(pos: BlockPos) = containsKey(pos.raw)
    /**
     * Not an operator, because `in` takes only one operand, so this three-argument form has to be
     * called directly.
     */
    fun contains(x: Int, y: Int, z: Int) = containsKey(toKey(x, y, z))
    operator fun contains(location: Location) = containsKey(toKey(location))
    operator fun contains(block: Block) = containsKey(toKey(block))

    /**
     * Delegates to the map and declares the result as the nullable V?.
     */
    override fun get(k: Long): V? = super.get(k)

    override fun getOrDefault(k: Long, defaultValue: V): V = super.getOrDefault(k, defaultValue)

    override fun containsKey(k: Long): Boolean = super.containsKey(k)

    override fun remove(k: Long): V? = super.remove(k)
}
