package net.sellaro.common.pos

import korlibs.memory.toIntFloor
import kotlinx.serialization.Serializable
import org.bukkit.World
import kotlin.math.cos
import kotlin.math.sin

/**
 * Immutable 3-dimensional position with Double coordinates, stored as an "x@y@z" string through
 * PosSerializer.
 */
@Serializable(with = PosSerializer::class)
open class Pos(open val x: Double, open val y: Double, open val z: Double) {

    /**
     * Any Number is widened to Double, so Pos(1, 2, 3) equals Pos(1.0, 2.0, 3.0) in value.
     */
    constructor(x: Number, y: Number, z: Number) : this(x.toDouble(), y.toDouble(), z.toDouble())

    /**
     * The block coordinates: floored, so -0.5 gives -1.
     */
    val flooredX: Int get() = x.toIntFloor()
    val flooredY: Int get() = y.toIntFloor()
    val flooredZ: Int get() = z.toIntFloor()

    /**
     * This version makes a plain Pos, so copying a subclass instance loses its type.
     */
    open fun copy() = Pos(x, y, z)

    /**
     * Already immutable here, so no copy is made.
     */
    open fun immutable() = this

    open fun mutable() = MutablePos(x, y, z)

    /**
     * Keeps only the world's name.
     */
    open fun asLoc(level: World, yaw: Float = 0f, pitch: Float = 0f) = Loc(level.name, x, y, z, yaw, pitch)

    companion object {
        /**
         * These unpack a long packed as Block.getBlockKey packs it.
         */
        fun getX(codified: Long) = BlockPos.getX(codified).toDouble()
        fun getY(codified: Long) = BlockPos.getY(codified).toDouble()
        fun getZ(codified: Long) = BlockPos.getZ(codified).toDouble()

        /**
         * The unit vector of a look at [yaw] and [pitch] in degrees: yaw 0 looks south (+z), pitch
         * 90 straight down.
         */
        fun fromRotation(yaw: Float, pitch: Float): Pos {
            val yawRad = Math.toRadians(yaw.toDouble())
            val pitchRad = Math.toRadians(pitch.toDouble())
            // The horizontal part shrinks with pitch so the result keeps length 1.
            val xz = cos(pitchRad)
            // Example: yaw 90 and pitch 0 give about (-1, 0, 0), west; pitch 90 gives about (0,
            // -1, 0) for any yaw.
            return Pos(-xz * sin(yawRad), -sin(pitchRad), xz * cos(yawRad))
        }
    }
}
