/*
 * Extension helpers that bridge Bukkit blocks to the server's internal level types. Block data is
 * cast to its craft and internal forms, and a block's state id is read from the internal level.
 * Offset helpers (faces, directions, axes, compass shortcuts, fractional distances) all end in
 * relative(Int, Int, Int) and so in getRelative. The range overloads return squared distances,
 * which every isNear overload compares against radius squared. Block writes go straight to the
 * internal level, with physics or without physics and a manual client update.
 */
package net.sellaro.common.misc

import net.minecraft.core.BlockPos
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockState
import net.sellaro.common.pos.Direction
import net.sellaro.common.pos.Pos
import org.bukkit.Axis
import org.bukkit.Location
import org.bukkit.RegionAccessor
import org.bukkit.block.Block
import org.bukkit.block.BlockFace
import org.bukkit.block.data.BlockData
import org.bukkit.craftbukkit.CraftRegionAccessor
import org.bukkit.craftbukkit.CraftWorld
import org.bukkit.craftbukkit.block.data.CraftBlockData
import org.bukkit.entity.Entity

/**
 * Unchecked cast: block data that is not a CraftBlockData throws ClassCastException here and in
 * nmsState below.
 */
inline val BlockData.craftData: CraftBlockData get() = this as CraftBlockData

inline val BlockData.nmsState: BlockState get() = (this as CraftBlockData).state

/**
 * Reads the live state from the internal level at this block's position, not a cached snapshot,
 * and returns its numeric registry id.
 */
inline val Block.stateId: Int get() = net.minecraft.world.level.block.Block.getId(
    (this.world as CraftWorld).handle.getBlockState(this.toBlockPosition())
)

/**
 * Both accessors hand off to the Location extension of the same name for this block's location.
 */
var Block.tileEntity: BlockEntity?
    get() = location.tileEntity
    set(value) {
        location.tileEntity = value
    }

/**
 * Fractions are truncated toward zero by toInt, so relative(1.9, -0.7, 0.0) moves by (1, 0, 0).
 */
inline fun Block.relative(x: Double, y: Double, z: Double): Block = relative(x.toInt(), y.toInt(), z.toInt())
inline fun Block.relative(x: Int, y: Int, z: Int): Block = getRelative(x, y, z)
inline fun Block.relative(x: Float, y: Float, z: Float): Block = relative(x.toInt(), y.toInt(), z.toInt())
/**
 * Each face component is scaled by the distance and then truncated by the Double overload. For
 * example, EAST at 2.6 gives (2.6, 0, 0), which becomes an offset of (2, 0, 0).
 */
fun Block.relative(face: BlockFace, distance: Double): Block = relative(
    (face.modX * distance),
    (face.modY * distance),
    (face.modZ * distance)
)

fun Block.relative(face: BlockFace, distance: Float): Block = relative(
    (face.modX * distance),
    (face.modY * distance),
    (face.modZ * distance)
)

/**
 * With the default distance of 1, this is a single step onto the adjacent face.
 */
fun Block.relative(face: BlockFace, distance: Int = 1): Block = relative(
    (face.modX * distance),
    (face.modY * distance),
    (face.modZ * distance)
)

/**
 * Vertical moves bypass BlockFace and offset y directly, and down negates the distance before any
 * truncation.
 */
fun Block.up(distance: Double): Block = relative(0.0, distance, 0.0)
fun Block.up(distance: Float): Block = relative(0f, distance, 0f)
fun Block.up(distance: Int): Block = relative(0, distance, 0)
fun Block.down(distance: Double): Block = relative(0.0, -distance, 0.0)
fun Block.down(distance: Float): Block = relative(0f, -distance, 0f)
fun Block.down(distance: Int): Block = relative(0, -distance, 0)
fun Block.south(distance: Double): Block = relative(BlockFace.SOUTH, distance)
fun Block.south(distance: Float): Block = relative(BlockFace.SOUTH, distance)
fun Block.south(distance: Int): Block = relative(BlockFace.SOUTH, distance)
fun Block.north(distance: Double): Block = relative(BlockFace.NORTH, distance)
fun Block.north(distance: Float): Block = relative(BlockFace.NORTH, distance)
fun Block.north(distance: Int): Block = relative(BlockFace.NORTH, distance)
fun Block.east(distance: Double): Block = relative(BlockFace.EAST, distance)
fun Block.east(distance: Float): Block = relative(BlockFace.EAST, distance)
fun Block.east(distance: Int): Block = relative(BlockFace.EAST, distance)
fun Block.west(distance: Double): Block = relative(BlockFace.WEST, distance)
fun Block.west(distance: Float): Block = relative(BlockFace.WEST, distance)
fun Block.west(distance: Int): Block = relative(BlockFace.WEST, distance)
/**
 * Diagonal faces set both x and z, so southwest(2) moves two blocks on each horizontal axis rather
 * than two blocks in a straight line.
 */
fun Block.southwest(distance: Double): Block = relative(BlockFace.SOUTH_WEST, distance)
fun Block.southwest(distance: Float): Block = relative(BlockFace.SOUTH_WEST, distance)
fun Block.southwest(distance: Int): Block = relative(BlockFace.SOUTH_WEST, distance)
fun Block.northwest(distance: Double): Block = relative(BlockFace.NORTH_WEST, distance)
fun Block.northwest(distance: Float): Block = relative(BlockFace.NORTH_WEST, distance)
fun Block.northwest(distance: Int): Block = relative(BlockFace.NORTH_WEST, distance)
fun Block.southeast(distance: Double): Block = relative(BlockFace.SOUTH_EAST, distance)
fun Block.southeast(distance: Float): Block = relative(BlockFace.SOUTH_EAST, distance)
fun Block.southeast(distance: Int): Block = relative(BlockFace.SOUTH_EAST, distance)
fun Block.northeast(distance: Double): Block = relative(BlockFace.NORTH_EAST, distance)
fun Block.northeast(distance: Float): Block = relative(BlockFace.NORTH_EAST, distance)
fun Block.northeast(distance: Int): Block = relative(BlockFace.NORTH_EAST, distance)

/**
 * Squared Euclidean distance from this block's corner coordinates, with no square root taken. For
 * example, block (0,0,0) against (3,4,0) gives 25.
 */
fun Block.range(x: Double, y: Double, z: Double): Double = (this.x - x).let { it * it } + (this.y - y).let { it * it } + (this.z - z).let { it * it }
fun Block.range(x: Float, y: Float, z: Float): Float = (this.x - x).let { it * it } + (this.y - y).let { it * it } + (this.z - z).let { it * it }
fun Block.range(x: Int, y: Int, z: Int): Int = (this.x - x).let { it * it } + (this.y - y).let { it * it } + (this.z - z).let { it * it }
fun Block.range(other: Location): Double = range(other.x, other.y, other.z)
/**
 * Measures to the coordinates of the entity's handler object.
 */
fun Block.range(entity: Entity): Double = entity.handler.let { range(it.x, it.y, it.z) }
fun Block.range(to: Block): Int = range(to.x, to.y, to.z)

/**
 * Compares against radius squared so no square root is needed, and the boundary counts as near.
 * For example, distance squared 25 with radius 5 is true.
 */
fun Block.isNear(x: Double, y: Double, z: Double, radius: Double): Boolean = range(x, y, z) <= radius * radius
fun Block.isNear(to: Location, radius: Double): Boolean = range(to) <= radius * radius
fun Block.isNear(to: Entity, radius: Double): Boolean = range(to) <= radius * radius
fun Block.isNear(to: Block, radius: Double): Boolean = range(to) <= radius * radius

fun Block.isNear(to: Location, radius: Float): Boolean = range(to) <= radius * radius
fun Block.isNear(to: Entity, radius: Float): Boolean = range(to) <= radius * radius
fun Block.isNear(to: Block, radius: Float): Boolean = range(to) <= radius * radius

fun Block.isNear(to: Location, radius: Int): Boolean = range(to) <= radius * radius
fun Block.isNear(to: Entity, radius: Int): Boolean = range(to) <= radius * radius
fun Block.isNear(to: Block, radius: Int): Boolean = range(to) <= radius * radius

/**
 * Integer block coordinates mark the minimum corner, so adding 0.5 gives the centre of the block.
 */
inline val Block.centralX: Double get() = x + 0.5
inline val Block.centralY: Double get() = y + 0.5
inline val Block.centralZ: Double get() = z + 0.5

inline val Block.nearestDirection: Direction
    get() = Direction.nearest(this.x, this.y, this.z)

fun Block.relative(pos: Pos): Block = relative(pos.x, pos.y, pos.z)
/**
 * A zero multiplier returns this block without any lookup. Otherwise each step is scaled and then
 * truncated, so a multiplier of 0.5 on a unit step moves nothing.
 */
fun Block.relative(direction: Direction, mod: Double = 1.0): Block {
    if (mod == 0.0) return this
    return relative(direction.stepX * mod, direction.stepY * mod, direction.stepZ * mod)
}
fun Block.relative(direction: Direction): Block = relative(direction.stepX, direction.stepY, direction.stepZ)
/**
 * Only the component matching the axis gets the multiplier, and the other two stay 0.
 */
fun Block.relative(axis: Axis, mod: Double = 1.0): Block {
    if (mod == 0.0) return this
    return relative(if (axis == Axis.X) mod else 0.0, if (axis == Axis.Y) mod else 0.0, if (axis == Axis.Z) mod else 0.0)
}

/**
 * Returns one neighbour for each Direction entry, in the order of the entries.
 */
fun Block.connecteds(mod: Double = 1.0): List<Block> = Direction.entries.map { relative(it, mod) }

/**
 * Gives the action each neighbour together with the direction used to reach it, in the same order
 * as connecteds.
 */
inline fun Block.forEachConnected(mod: Double = 1.0, action: (Block, Direction) -> Unit): Unit =
    Direction.entries.forEach { action(relative(it, mod), it) }

fun Block.horizontals(mod: Double = 1.0): List<Block> = Direction.horizontal.map { relative(it, mod) }

inline fun Block.forEachHorizontal(mod: Double = 1.0, action: (Block, Direction) -> Unit): Unit =
    Direction.horizontal.forEach { action(relative(it, mod), it) }

/**
 * Builds the internal server BlockPos, which is what the stateId lookup needs.
 */
fun Block.toBlockPosition(): BlockPos = BlockPos(x, y, z)
/**
 * Builds the project's own BlockPos type, which is separate from the internal one above.
 */
fun Block.toBlockPos(): net.sellaro.common.pos.BlockPos = net.sellaro.common.pos.BlockPos(x, y, z)

/**
 * Casts to CraftRegionAccessor, so any other RegionAccessor implementation throws
 * ClassCastException.
 */
fun RegionAccessor.setBlockData(x: Int, y: Int, z: Int, blockData: BlockData, updatePhysics: Boolean): Boolean =
    (this as CraftRegionAccessor).setBlockData(x, y, z, blockData, updatePhysics)

/**
 * Writes the internal state for the block data straight into the handle and returns the setBlock
 * result.
 */
fun CraftRegionAccessor.setBlockData(
    x: Int,
    y: Int,
    z: Int,
    blockData: BlockData,
    updatePhysics: Boolean
): Boolean {
    val world = this.handle
    val pos = BlockPos(x, y, z)
    val nmsState = blockData.nmsState

    if (updatePhysics) {
        return world.setBlock(pos, nmsState, 3)
    } else {
        // Place without neighbour updates, then push the change to clients manually
        val success = world.setBlock(pos, nmsState, 1042)
        // The client refresh is sent only when the placement succeeded and the handle is a Level.
        // The state read back after placement is passed together with the requested state.
        if (success && world is Level) {
            world.minecraftWorld.sendBlockUpdated(pos, world.getBlockState(pos), nmsState, 3)
        }
        // Reports the placement result even when no client update was sent.
        return success
    }
}
