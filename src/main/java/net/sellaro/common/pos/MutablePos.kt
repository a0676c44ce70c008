/*
 * Holds a position as three doubles that can be changed in place, as a subclass of Pos. Every
 * setter, mover and clamp funnels into set(x, y, z) or a one-axis setter, and each returns this
 * through apply, so calls can be chained, for example MutablePos().set(1, 2, 3).moveAbove(). It is
 * serialized with MutablePosSerializer. immutable() and mutable() give independent objects, so
 * later edits to this instance do not reach them.
 */
package net.sellaro.common.pos

import korlibs.memory.clamp
import kotlinx.serialization.Serializable
import org.bukkit.Location
import org.bukkit.entity.Entity

@Serializable(with = MutablePosSerializer::class)
open class MutablePos(
    override var x: Double,
    override var y: Double,
    override var z: Double,
) : Pos(x, y, z) {

    constructor() : this(0.0, 0.0, 0.0)

    constructor(x: Number, y: Number, z: Number) : this(x.toDouble(), y.toDouble(), z.toDouble())

    /**
     * Builds the position from a packed long, reading each axis with getX, getY and getZ.
     */
    constructor(codified: Long) : this(getX(codified), getY(codified), getZ(codified))

    /**
     * Takes the exact double coordinates of the location, not its block coordinates.
     */
    constructor(loc: Location) : this(loc.x, loc.y, loc.z)

    constructor(entity: Entity) : this(entity.location)

    override fun copy() = MutablePos(x, y, z)

    /**
     * Writes all three axes and returns this, so the result can be chained.
     */
    fun set(x: Double, y: Double, z: Double) = apply {
        this.x = x
        this.y = y
        this.z = z
    }

    fun set(x: Number, y: Number, z: Number) = set(x.toDouble(), y.toDouble(), z.toDouble())

    /**
     * Copies the block position's coordinates through the Number overload.
     */
    fun set(pos: BlockPos) = set(pos.x, pos.y, pos.z)

    fun set(pos: Pos) = set(pos.x, pos.y, pos.z)

    fun set(codified: Long) = set(getX(codified), getY(codified), getZ(codified))

    fun zero() = set(0.0, 0.0, 0.0)

    fun x(x: Double) = apply { this.x = x }

    fun x(x: Number) = x(x.toDouble())

    fun y(y: Double) = apply { this.y = y }

    fun y(y: Number) = y(y.toDouble())

    fun z(z: Double) = apply { this.z = z }

    fun z(z: Number) = z(z.toDouble())

    /**
     * Limits only the chosen axis to the range min to max. For example, x = 5.0 with clamp(Axis.X,
     * 0.0, 3.0) leaves x = 3.0, and y and z stay unchanged.
     */
    fun clamp(axis: Axis, min: Double, max: Double) = when (axis) {
        Axis.X -> set(x.clamp(min, max), y, z)
        Axis.Y -> set(x, y.clamp(min, max), z)
        Axis.Z -> set(x, y, z.clamp(min, max))
    }

    /**
     * Adds the offsets to the current coordinates. For example, (1, 2, 3) moved by (0.5, 0, -1)
     * becomes (1.5, 2, 2).
     */
    fun move(x: Double, y: Double, z: Double) =
        set(this.x + x, this.y + y, this.z + z)

    fun move(x: Number, y: Number, z: Number) = move(x.toDouble(), y.toDouble(), z.toDouble())

    fun move(pos: Pos) = move(pos.x, pos.y, pos.z)

    /**
     * Adds the direction's step on each axis, scaled by mod, so a mod of 2.0 moves two steps along
     * that direction.
     */
    fun move(direction: Direction, mod: Double = 1.0) =
        set(x + direction.stepX * mod, y + direction.stepY * mod, z + direction.stepZ * mod)

    fun moveAbove(mod: Double = 1.0) = move(Direction.UP, mod)

    fun moveBelow(mod: Double = 1.0) = move(Direction.DOWN, mod)

    fun moveNorth(mod: Double = 1.0) = move(Direction.NORTH, mod)

    fun moveSouth(mod: Double = 1.0) = move(Direction.SOUTH, mod)

    fun moveWest(mod: Double = 1.0) = move(Direction.WEST, mod)

    fun moveEast(mod: Double = 1.0) = move(Direction.EAST, mod)

    /**
     * Returns a new Pos snapshot of the current values.
     */
    override fun immutable() = Pos(x, y, z)

    /**
     * Returns a new MutablePos rather than this, so the caller and this instance can change
     * independently.
     */
    override fun mutable() = copy()

    override fun toString() = "(x=$x, y=$y, z=$z)"

}
