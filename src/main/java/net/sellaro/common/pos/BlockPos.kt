/*
 * Packs a block's x, y and z into one Long key through Bukkit's Block.getBlockKey, inside an
 * inline value class. Every coordinate read decodes the key through Block.getBlockKeyX/Y/Z. Every
 * operation computes new integer coordinates and packs them into a fresh BlockPos, so a value is
 * never modified in place. Double inputs pass through the flooring constructor and Number inputs
 * are truncated with toInt. Direction, Axis, Rotation, BlockFace and AABB supply the steps, turns
 * and bounds that the offset, rotation and containment methods use.
 */
package net.sellaro.common.pos

import korlibs.memory.toIntFloor
import kotlinx.serialization.Serializable
import net.jafama.FastMath
import org.bukkit.block.Block
import org.bukkit.block.BlockFace
import kotlin.math.absoluteValue
import kotlin.math.sqrt

/**
 * This class represents an immutable 3-dimensional position in Minecraft.*/
@Serializable
@JvmInline
public value class BlockPos
@PublishedApi
internal constructor(@PublishedApi internal val raw: Long) : Comparable<BlockPos> {

  // Builds raw key 0, the same key as ZERO.
  public constructor() : this(0L)

  public constructor(x: Int, y: Int, z: Int) : this(Block.getBlockKey(x, y, z))

  // Floors each coordinate, so -0.5 becomes -1. The Number overload truncates toward zero instead,
  // so -0.5 becomes 0 there.
  public constructor(x: Double, y: Double, z: Double) : this(x.toIntFloor(), y.toIntFloor(), z.toIntFloor())

  public constructor(x: Number, y: Number, z: Number) : this(x.toInt(), y.toInt(), z.toInt())

  // Each read decodes from the key, so code that reuses a coordinate often copies it into a local
  // first.
  public val x: Int        get() = Block.getBlockKeyX(raw)
  public val y: Int        get() = Block.getBlockKeyY(raw)
  public val z: Int        get() = Block.getBlockKeyZ(raw)
  // Tests the packed key, not the three decoded coordinates.
  public val isZero: Boolean   inline get() = raw == 0L

  // The centre of the block cell, for example x = 3 gives 3.5.
  public val centralX: Double  inline get() = x + 0.5
  public val centralY: Double  inline get() = y + 0.5
  public val centralZ: Double  inline get() = z + 0.5

  // Squares and sums in Int, then converts the result to Double.
  public val lenghtSquared: Double get() = (x * x + y * y + z * z).toDouble()
  public val lenght: Double    get() = sqrt(lenghtSquared)

  // Treats the coordinates as a vector and hands them to Direction.nearest.
  public val nearestDirection: Direction get() = Direction.nearest(x, y, z)

  // Returns one neighbour for each Direction entry, in entry order, each mod steps away.
  public fun connecteds(mod: Int = 1): List<BlockPos> = Direction.entries.map { relative(it, mod) }

  public inline fun forEachConnected(mod: Int = 1, action: (BlockPos, Direction) -> Unit) =
    Direction.entries.forEach { facing ->
      action(relative(facing, mod), facing)
    }

  // Same as connecteds, but only over Direction.horizontal.
  public fun horizontals(mod: Int = 1): List<BlockPos> = Direction.horizontal.map { relative(it, mod) }

  public inline fun forEachHorizontal(mod: Int = 1, action: (BlockPos, Direction) -> Unit) =
    Direction.horizontal.forEach { facing ->
      action(relative(facing, mod), facing)
    }

  // A zero step returns the receiver unchanged. Otherwise each axis moves by the direction's step
  // times mod, so NORTH with mod 3 scales that direction's unit step by 3.
  public fun relative(direction: Direction, mod: Int = 1): BlockPos  = if (mod == 0) this
    else BlockPos(
      x + direction.stepX * mod,
      y + direction.stepY * mod,
      z + direction.stepZ * mod,
    )

  // Compares packed keys, so the order follows the key's bit layout rather than any single axis.
  override operator fun compareTo(other: BlockPos) = raw compareTo other.raw

  // The one-step infix form, written out so it can be inlined without the mod parameter.
  public inline infix fun relative(direction: Direction): BlockPos = BlockPos(
    x + direction.stepX,
    y + direction.stepY,
    z + direction.stepZ,
  )

  // Each parameter shadows the property of the same name, so only the named axes take the new
  // value.
  public fun setX(x: Int): BlockPos = BlockPos(x, y, z)
  public fun setY(y: Int): BlockPos = BlockPos(x, y, z)
  public fun setZ(z: Int): BlockPos = BlockPos(x, y, z)
  public fun set(x: Int, y: Int, z: Int): BlockPos = BlockPos(x, y, z)
  public fun setXZ(x: Int, z: Int): BlockPos = BlockPos(x, y, z)

  // Only the chosen axis moves by mod. For example, Axis.Y with mod 2 adds 2 to y.
  public fun relative(axis: Axis, mod: Int = 1): BlockPos =
    if (mod == 0) this
    else {
      val i = if (axis == Axis.X) mod else 0
      val j = if (axis == Axis.Y) mod else 0
      val k = if (axis == Axis.Z) mod else 0
      BlockPos(x + i, y + j, z + k)
    }

  public fun up(mod: Int = 1): BlockPos = relative(Direction.UP, mod)

  public fun down(mod: Int = 1): BlockPos = relative(Direction.DOWN, mod)

  public fun north(mod: Int = 1): BlockPos = relative(Direction.NORTH, mod)

  public fun south(mod: Int = 1): BlockPos = relative(Direction.SOUTH, mod)

  public fun west(mod: Int = 1): BlockPos = relative(Direction.WEST, mod)

  public fun east(mod: Int = 1): BlockPos = relative(Direction.EAST, mod)

  // An all-zero offset returns the receiver without repacking.
  public fun offset(x: Int, y: Int, z: Int): BlockPos =
    if (x == 0 && y == 0 && z == 0) this
    else BlockPos(this.x + x, this.y + y, this.z + z)

  public fun offset(x: Number, y: Number, z: Number): BlockPos = offset(x.toInt(), y.toInt(), z.toInt())

  public fun offset(pos: BlockPos): BlockPos = offset(pos.x, pos.y, pos.z)

  // Negates each component and reuses offset, so subtracting 0, 0, 0 also returns the receiver.
  public fun subtract(x: Int, y: Int, z: Int): BlockPos = offset(-x, -y, -z)

  public fun subtract(x: Number, y: Number, z: Number): BlockPos = subtract(x.toInt(), y.toInt(), z.toInt())

  public fun subtract(pos: BlockPos): BlockPos = subtract(pos.x, pos.y, pos.z)

  // A zero factor short-cuts to ZERO and a factor of 1 returns the receiver. Other factors use
  // plain Int multiplication.
  public fun multiply(mod: Int): BlockPos = when (mod) {
    0    -> ZERO
    1    -> this
    else -> BlockPos(x * mod, y * mod, z * mod)
  }

  // A zero divisor returns ZERO instead of dividing. Other divisors use Int division, which
  // truncates toward zero, so (-3, 5, 7) divided by 2 gives (-1, 2, 3).
  public fun divide(mod: Int): BlockPos = when (mod) {
    0    -> ZERO
    1    -> this
    else -> BlockPos(x / mod, y / mod, z / mod)
  }

  public fun atY(y: Int): BlockPos = BlockPos(x, y, z)

  // Mirrors each chosen axis through the centre coordinate as 2c - v. For example, x = 3 with
  // centre 5 becomes 7. Unchosen axes keep their value.
  public fun flip(
    flipX: Boolean = true,
    flipY: Boolean = true,
    flipZ: Boolean = true,
    centerX: Int,
    centerY: Int,
    centerZ: Int,
  ): BlockPos {
    val x = if (!flipX) x else centerX * 2 - x
    val y = if (!flipY) y else centerY * 2 - y
    val z = if (!flipZ) z else centerZ * 2 - z

    return BlockPos(x, y, z)
  }

  // Same mirroring as the Int overload, with the centre read from a BlockPos.
  public fun flip(
    flipX: Boolean = true,
    flipY: Boolean = true,
    flipZ: Boolean = true,
    center: BlockPos,
  ): BlockPos {
    val x = if (!flipX) x else center.x * 2 - x
    val y = if (!flipY) y else center.y * 2 - y
    val z = if (!flipZ) z else center.z * 2 - z

    return BlockPos(x, y, z)
  }

  // Quarter and half turns about the Y axis through the origin. CLOCKWISE maps (1, y, 0) to (0, y,
  // 1), and BACK negates x and z. Any other Rotation returns the receiver.
  public fun rotate(rotation: Rotation) = when (rotation) {
    Rotation.CLOCKWISE -> BlockPos(-z, y, x)
    Rotation.BACK -> BlockPos(-x, y, -z)
    Rotation.COUNTER_CLOCKWISE -> BlockPos(z, y, -x)
    else -> this
  }

  // Rotates about the X axis. cos and sin default to FastMath's quick approximations of the angle,
  // and once they are passed explicitly the angle is ignored. This lets a caller precompute them
  // for many positions. Results are floored by the Double constructor.
  public fun rotateX(angle: Float,
                     cos: Double = FastMath.cosQuick(angle.toDouble()),
                     sin: Double = FastMath.sinQuick(angle.toDouble())): BlockPos {
    val nx = x.toDouble()
    val ny = y * cos + z * sin
    val nz = z * cos - y * sin
    return BlockPos(nx, ny, nz)
  }

  // Rotates about the Y axis, with the same defaulting of cos and sin and the same flooring as
  // rotateX.
  public fun rotateY(angle: Float,
                     cos: Double = FastMath.cosQuick(angle.toDouble()),
                     sin: Double = FastMath.sinQuick(angle.toDouble())): BlockPos {
    val nx = x * cos + z * sin
    val ny = y.toDouble()
    val nz = z * cos - x * sin
    return BlockPos(nx, ny, nz)
  }

  public fun rotateZ(angle: Float,
                     cos: Double = FastMath.cosQuick(angle.toDouble()),
                     sin: Double = FastMath.sinQuick(angle.toDouble())): BlockPos {
    val nx = x * cos + y * sin
    val ny = y * cos - x * sin
    val nz = z.toDouble()
    return BlockPos(nx, ny, nz)
  }

  // Turns about Y through the origin so that NORTH is the identity. EAST gives the same mapping as
  // Rotation.CLOCKWISE, SOUTH the same as BACK, and WEST the same as COUNTER_CLOCKWISE. UP, DOWN
  // and other faces return the receiver.
  public fun rotate(face: BlockFace): BlockPos {
    if (face == BlockFace.NORTH) return this

    val x = x
    val z = z

    return when (face) {
      BlockFace.WEST -> setXZ(z, -x)
      BlockFace.SOUTH -> setXZ(-x, -z)
      BlockFace.EAST -> setXZ(-z, x)
      else -> this
    }
  }

  // Rotates in the XZ plane with signs opposite to rotateY, so the same angle turns the other way.
  // y is kept and x and z are floored.
  public fun rotateXZ(angle: Float,
                      cos: Double = FastMath.cosQuick(angle.toDouble()),
                      sin: Double = FastMath.sinQuick(angle.toDouble())): BlockPos {
    val x = x
    val z = z
    val rotatedX = x * cos - z * sin
    val rotatedZ = z * cos + x * sin
    return BlockPos(rotatedX, y.toDouble(), rotatedZ)
  }

  // Applies three rotations in sequence, each working on the previous result: pitch about X, then
  // yaw about Y, then roll about Z. The caller supplies all cosines and sines. Changing the order
  // changes the result, because the rotations do not commute.
  public fun rotateXYZ(
    cosP: Double,
    sinP: Double,
    cosY: Double,
    sinY: Double,
    cosR: Double,
    sinR: Double,
  ): BlockPos {
    var x = x.toDouble()
    var y = y.toDouble()
    var z = z.toDouble()

    // Pitch
    val y1 = y * cosP - z * sinP
    val z1 = y * sinP + z * cosP
    y = y1; z = z1

    // Yaw
    val x1 = x * cosY + z * sinY
    val z2 = -x * sinY + z * cosY
    x = x1; z = z2

    // Roll
    val x3 = x * cosR - y * sinR
    val y3 = x * sinR + y * cosR
    x = x3; y = y3

    return BlockPos(x, y, z)
  }

  // The integer cross product. For example, (1, 0, 0) cross (0, 1, 0) gives (0, 0, 1).
  public infix fun cross(pos: BlockPos): BlockPos = BlockPos(
    y * pos.z - z * pos.y,
    z * pos.x - x * pos.z,
    x * pos.y - y * pos.x,
  )

  // Returns the angle between the two vectors in radians, as the acos of the dot product over the
  // product of the lengths.
  public fun angle(pos: BlockPos): Double {
    val cosine = dot(pos) / (lenght * pos.lenght)
    return FastMath.acos(cosine)
  }

  // Halves each summed component with Int division, so midpoints round toward zero. For example, x
  // values 0 and 3 give 1.
  public fun middle(pos: BlockPos): BlockPos = BlockPos((x + pos.x) / 2, (y + pos.y) / 2, (z + pos.z) / 2)

  // All six bounds are inclusive, and min must not exceed max on an axis or nothing matches.
  public fun intersects(
    minX: Int, minY: Int, minZ: Int,
    maxX: Int, maxY: Int, maxZ: Int,
  ): Boolean = minX <= x && x <= maxX &&
          minY <= y && y <= maxY &&
          minZ <= z && z <= maxZ

  public fun intersects(
    minX: Number, minY: Number, minZ: Number,
    maxX: Number, maxY: Number, maxZ: Number,
  ): Boolean = intersects(
    minX.toInt(), minY.toInt(), minZ.toInt(),
    maxX.toInt(), maxY.toInt(), maxZ.toInt(),
  )

  public fun intersects(min: BlockPos, max: BlockPos): Boolean = intersects(
    min.x, min.y, min.z,
    max.x, max.y, max.z,
  )

  // Floors the box corners, so a box whose maxX is 5.0 still admits blocks at x = 5.
  public fun intersects(box: AABB): Boolean = intersects(
    box.minX.toIntFloor(), box.minY.toIntFloor(), box.minZ.toIntFloor(),
    box.maxX.toIntFloor(), box.maxY.toIntFloor(), box.maxZ.toIntFloor(),
  )

  // The boundary is inclusive. The squared distance is summed in Int and compared with the squared
  // radius.
  public fun isInSphere(center: BlockPos, radius: Double): Boolean {
    val dx = center.x - x
    val dy = center.y - y
    val dz = center.z - z
    return dx * dx + dy * dy + dz * dz <= radius * radius
  }

  // Scales `with` (the receiver by default) to unit length, then floors each component. For
  // example, (3, 4, 0) becomes (0.6, 0.8, 0) and then (0, 0, 0), while (-3, 4, 0) becomes (-1, 0,
  // 0).
  public fun normalize(with: BlockPos = this): BlockPos {
    val norm = 1 / with.lenght
    return BlockPos(with.x * norm, with.y * norm, with.z * norm)
  }

  public fun abs(): BlockPos = BlockPos(x.absoluteValue, y.absoluteValue, z.absoluteValue)

  public infix fun dot(pos: BlockPos): Double = (x * pos.x + y * pos.y + z * pos.z).toDouble()

  public fun distanceSquared(x: Int, y: Int, z: Int): Int {
    val dx = this.x - x
    val dy = this.y - y
    val dz = this.z - z
    return dx * dx + dy * dy + dz * dz
  }

  public fun distanceSquared(x: Number, y: Number, z: Number): Int = distanceSquared(x.toInt(), y.toInt(), z.toInt())

  public fun distanceSquared(pos: BlockPos): Int = distanceSquared(pos.x, pos.y, pos.z)

  // Truncates the square root, so a squared distance of 8 gives 2.
  public fun distance(x: Int, y: Int, z: Int): Int = distanceSquared(x, y, z)
    .toDouble()
    .let(::sqrt)
    .toInt()

  public fun distance(x: Number, y: Number, z: Number): Int = distanceSquared(x, y, z)
    .toDouble()
    .let(::sqrt)
    .toInt()

  public fun distance(pos: BlockPos): Int = distanceSquared(pos)
    .toDouble()
    .let(::sqrt)
    .toInt()

  // Routes through the Number overload, which truncates the Double coordinates toward zero before
  // the squared distance is taken.
  public fun isNear(x: Double, y: Double, z: Double, radius: Double): Boolean =
    distanceSquared(x, y, z) <= radius * radius
  public fun isNear(x: Number, y: Number, z: Number, radius: Double): Boolean =
    distanceSquared(x, y, z) <= radius * radius

  public fun isNear(pos: BlockPos, radius: Double): Boolean = distanceSquared(pos) <= radius * radius

  public fun exact(x: Number, y: Number, z: Number): Boolean = exact(x.toInt(), y.toInt(), z.toInt())
  public fun exact(x: Int, y: Int, z: Int): Boolean = this.x == x && this.y == y && this.z == z
  // Compares packed keys directly instead of decoding the three coordinates.
  public fun exact(pos: BlockPos): Boolean = this == pos

  // Step counts run from 0 to amount - 1, so the first call receives the receiver itself and
  // amount 0 makes no calls.
  public inline fun running(direction: Direction, amount: Int, action: (BlockPos) -> Unit) =
    repeat(amount) { action(this@BlockPos.relative(direction, it)) }

  // Counts consecutive steps, starting at the receiver, while the predicate holds, testing at most
  // amount + 1 positions. For example, amount 2 with an always-true predicate returns 3, and a
  // predicate false at the receiver returns 0.
  public inline fun limit(direction: Direction, amount: Int, predicate: (BlockPos) -> Boolean): Int {
    var mod = 0
    while (mod <= amount && predicate(relative(direction, mod))) mod++
    return mod
  }

  // Finds the point on the segment from the receiver to pos where x equals value. Because diffX is
  // an Int, the threshold check returns null only when both x values are equal.
  public fun intermediateX(pos: BlockPos, value: Double): BlockPos? {
    val diffX = pos.x - x
    if (diffX * diffX < 1.0000000116860974E-7) return null

    // med is the fraction along the segment. For example, x from 0 to 10 with value 5 gives 0.5. A
    // value outside the segment gives null, and the interpolated point is floored.
    val med = (value - x) / diffX
    if (med !in 0.0..1.0) return null
    return BlockPos(
      x + diffX * med,
      y + (pos.y - y) * med,
      z + (pos.z - z) * med,
    )
  }

  public fun intermediateY(pos: BlockPos, value: Double): BlockPos? {
    val diffY = pos.y - y
    if (diffY * diffY < 1.0000000116860974E-7) return null

    val med = (value - y) / diffY
    if (med !in 0.0..1.0) return null
    return BlockPos(
      x + (pos.x - x) * med,
      y + diffY * med,
      z + (pos.z - z) * med,
    )
  }

  public fun intermediateZ(pos: BlockPos, value: Double): BlockPos? {
    val diffZ = pos.z - z
    if (diffZ * diffZ < 1.0000000116860974E-7) return null

    val med = (value - z) / diffZ
    if (med !in 0.0..1.0) return null
    return BlockPos(
      x + (pos.x - x) * med,
      y + (pos.y - y) * med,
      z + diffZ * med,
    )
  }

  public inline operator fun rangeTo(max: BlockPos): Sequence<BlockPos> = allInBox(max)

  // Sorts the corners per axis before building BoxSequence, so either corner order yields the same
  // sequence.
  public fun allInBox(pos: BlockPos): Sequence<BlockPos> {
    return BoxSequence(minOf(pos), maxOf(pos))
  }

  // Takes the minimum on each axis independently, so the result can match neither input. For
  // example, (1, 5, 0) and (3, 2, 0) give (1, 2, 0). maxOf mirrors this.
  public fun minOf(pos: BlockPos): BlockPos {
    val x1 = x
    val x2 = pos.x
    val y1 = y
    val y2 = pos.y
    val z1 = z
    val z2 = pos.z

    return BlockPos(
      if (x1 <= x2) x1 else x2,
      if (y1 <= y2) y1 else y2,
      if (z1 <= z2) z1 else z2,
    )
  }

  public fun maxOf(pos: BlockPos): BlockPos {
    val x1 = x
    val x2 = pos.x
    val y1 = y
    val y2 = pos.y
    val z1 = z
    val z2 = pos.z

    return BlockPos(
      if (x1 >= x2) x1 else x2,
      if (y1 >= y2) y1 else y2,
      if (z1 >= z2) z1 else z2,
    )
  }

  public fun toPos(): Pos = Pos(x, y, z)
  public fun toMutablePos(): MutablePos = MutablePos(x, y, z)

  override fun toString(): String = "(x=$x, y=$y, z=$z)"
  // Keeps the low 11 bits of x in bits 21 to 31, the low 10 bits of y in bits 11 to 20, and the
  // low 11 bits of z in bits 0 to 10. fromCompactInt reverses this only for x and z in -1024..1023
  // and y in -512..511, and values outside those ranges wrap.
  public fun toCompactInt(): Int = (x and 0x7FF shl 21) or (y and 0x3FF shl 11) or (z and 0x7FF)

  public fun toChunkIndex(): Int = posToChunkIndex(x, y, z)

  public operator fun contains(box: AABB): Boolean = intersects(box)

  public companion object {
    // Built from raw key 0, the key isZero tests for. multiply and divide return it for a zero
    // factor.
    public val ZERO: BlockPos = BlockPos(0)

    // The same packing as raw: Block.getBlockKey and its getBlockKeyX/Y/Z.
    public fun toLong(x: Int, y: Int, z: Int): Long = Block.getBlockKey(x, y, z)
    public fun getX(key: Long): Int = Block.getBlockKeyX(key)
    public fun getY(key: Long): Int = Block.getBlockKeyY(key)
    public fun getZ(key: Long): Int = Block.getBlockKeyZ(key)

    // Sign-extends each field by subtracting its range width once the field is in the upper half.
    // For example, an x field of 2047 becomes -1.
    public fun fromCompactInt(value: Int): BlockPos {
      val x = (value shr 21) and 0x7FF
      val y = (value shr 11) and 0x3FF
      val z = value and 0x7FF
      return BlockPos(
        if (x >= 1024) x - 2048 else x,
        if (y >= 512) y - 1024 else y,
        if (z >= 1024) z - 2048 else z
      )
    }

  }

}
