/*
 * Adds extension functions and operators to Bukkit's Location and Block, so that world positions
 * can be destructured, offset, rotated, measured, compared and turned into areas. It also lets
 * world actions such as dropping items, spawning entities, effects, sounds and lightning start
 * from a location. Several world actions go through worldHandler, which casts the location's world
 * to CraftWorld and works on its server-level handle directly. Two styles coexist. The first group
 * returns a new Location: at, relative, the arithmetic operators, center and similar. The second
 * changes the receiver in place: set, move, centralize, clamp, add/subtract, the assign operators,
 * inc/dec, and the walkers running and limit. Distance checks compare squared distances from
 * range, and area helpers sort the two corners with minOf/maxOf before iterating.
 */
package net.sellaro.common.misc

import korlibs.memory.clamp

import net.jafama.FastMath
import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3
import net.sellaro.common.pos.Axis
import net.sellaro.common.pos.Direction
import net.sellaro.common.pos.Pos
import net.sellaro.common.pos.PosAABB
import net.sellaro.common.pos.Rotation
import net.sellaro.common.pos.iterator.Area2DIterator
import net.sellaro.common.pos.iterator.Area3DIterator

import org.bukkit.Effect
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.Particle
import org.bukkit.Sound
import org.bukkit.TreeType
import org.bukkit.World
import org.bukkit.block.Block
import org.bukkit.block.BlockFace
import org.bukkit.craftbukkit.CraftWorld
import org.bukkit.craftbukkit.inventory.CraftItemStack
import org.bukkit.entity.Arrow
import org.bukkit.entity.EntityType
import org.bukkit.entity.Item
import org.bukkit.entity.LightningStrike
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack
import org.bukkit.util.Vector

/**
 * Lets a location be destructured as val (x, y, z, yaw, pitch) = loc, with exact double
 * coordinates and float angles.
 */
operator fun Location.component1(): Double = x
operator fun Location.component2(): Double = y
operator fun Location.component3(): Double = z
operator fun Location.component4(): Float = yaw
operator fun Location.component5(): Float = pitch

/**
 * Lets a block be destructured into its integer coordinates, for example val (x, y, z) = block.
 */
operator fun Block.component1() : Int = x
operator fun Block.component2() : Int = y
operator fun Block.component3() : Int = z

fun Block.eqType(material: Material): Boolean = type == material

/**
 * Get/set the block entity at this location.
 */
var Location.tileEntity: BlockEntity?
    get() = (world as CraftWorld).handle.getBlockEntity(toBlockPosition())
    set(value) {
        // A null value is ignored rather than clearing anything. Only the block entity is handed
        // over, not this location, so where it is stored comes from the block entity itself, while
        // the getter reads at this location's block position.
        value?.let { tile -> (world as CraftWorld).handle.setBlockEntity(tile) }
    }

/**
 * Uses the block (integer) coordinates, so a location at 3.9, 64.2, -0.5 maps to block position 3,
 * 64, -1.
 */
fun Location.toBlockPosition(): BlockPos = BlockPos(blockX, blockY, blockZ)

/**
 * Both overloads pass through to the Bukkit world and return its Bukkit Item wrapper, unlike the
 * overloads below, which return the server ItemEntity.
 */
fun Location.dropItem(item: ItemStack): Item = world.dropItem(this, item)
fun Location.dropItemNaturally(item: ItemStack): Item = world.dropItemNaturally(this, item)

/**
 * Spawn item with this new item and apply builder for this item entity.
 *
 * @param item new item
 * @param builder builder
 * @return new item
 */
fun Location.dropItem(item: ItemStack, builder: ItemEntity.() -> Unit): ItemEntity {
    // The server level is used both to construct the entity and to add it, so both steps see the
    // same world.
    val handle = worldHandler

    // The builder runs before the entity is added, so fields it sets, such as pickup delay or
    // motion, are in place when the entity enters the world.
    val dropped = ItemEntity(handle, x, y, z, CraftItemStack.asNMSCopy(item))
        .apply(builder)

    // Without this call the entity would be built but never placed in the world.
    handle.addFreshEntity(dropped)

    return dropped
}

/**
 * Spawn item with this new item.
 *
 * @param item new item
 * @return new item
 */
fun Location.dropItem(item: net.minecraft.world.item.ItemStack): ItemEntity {
    // Takes a server item stack directly, so no Bukkit conversion step is involved.
    val handle = worldHandler

    val dropped = ItemEntity(handle, x, y, z, item)

    handle.addFreshEntity(dropped)

    return dropped
}


/**
 * Spawn item with this new item and apply builder for this item entity.
 *
 * @param item new item
 * @param builder builder
 * @return new item
 */
fun Location.dropItem(item: net.minecraft.world.item.ItemStack, builder: ItemEntity.() -> Unit): ItemEntity {
    // The return inside let leaves the whole function with the entity once it has been added.
    val handle = worldHandler

    return ItemEntity(handle, x, y, z, item)
        .apply(builder)
        .let { handle.addFreshEntity(it); return it }
}

/**
 * Spawn item with this new item and specified pickup delay.
 *
 * @param item new item
 * @param pickupDelay pickup delay
 * @return new item
 */
fun Location.dropItem(item: ItemStack, pickupDelay: Int): ItemEntity = dropItem(item) { this.pickupDelay = pickupDelay }

fun Location.spawnArrow(direction: Vector, speed: Float, spread: Float): Arrow = world.spawnArrow(this, direction, speed, spread)
fun Location.generateTree(type: TreeType): Boolean = world.generateTree(this, type)
fun Location.strikeLightning(): LightningStrike = world.strikeLightning(this)
fun Location.strikeLightningEffect(): LightningStrike = world.strikeLightningEffect(this)

/**
 * The arguments are half extents, so the box is twice as wide per axis. With x = 2 at location x
 * 10, the box spans 8 to 12.
 */
fun Location.getNMSBox(x: Double, y: Double, z: Double): AABB =
    AABB(this.x - x, this.y - y, this.z - z, this.x + x, this.y + y, this.z + z)

/**
 * Same extents as getNMSBox, but builds the project's own AABB type and carries the world along.
 */
fun Location.getBox(x: Double, y: Double, z: Double): net.sellaro.common.pos.AABB =
    net.sellaro.common.pos.AABB(world, this.x - x, this.y - y, this.z - z, this.x + x, this.y + y, this.z + z)


/**
 * Passes null as the excluded entity, so no entity is skipped up front. Only the predicate filters
 * the results inside the half-extent box.
 */
fun Location.entitiesNMS(
    x: Double,
    y: Double,
    z: Double,
    predicate: (Entity) -> Boolean
): List<Entity> = worldHandler.getEntities(null, getNMSBox(x, y, z)) { predicate(it) }

/**
 * The full list is gathered first and then wrapped, so the sequence does not make the world query
 * lazy.
 */
fun Location.entitiesNMSSequence(
    x: Double,
    y: Double,
    z: Double,
    predicate: (Entity) -> Boolean
): Sequence<Entity> = entitiesNMS(x, y, z, predicate).asSequence()

/**
 * The x, y and z arguments are half extents handed straight to Bukkit's getNearbyEntities.
 */
fun Location.entities(x: Double, y: Double, z: Double): Collection<org.bukkit.entity.Entity> =
    world.getNearbyEntities(this, x, y, z)

fun Location.entitiesSequence(x: Double, y: Double, z: Double): Sequence<org.bukkit.entity.Entity> =
    entities(x, y, z).asSequence()

/**
 * Only players for which isNear returns true are kept. isNear compares the squared radius with the
 * squared distance from range.
 */
fun Location.playersNMS(radius: Double): List<ServerPlayer> = worldHandler.getPlayers { isNear(it, radius) }
/**
 * Like entitiesNMSSequence, this wraps an already filtered list.
 */
fun Location.playersNMSSequence(radius: Double): Sequence<ServerPlayer> = playersNMS(radius).asSequence()

/**
 * Filters on the server players first, then maps each to its Bukkit Player view.
 */
fun Location.players(radius: Double): List<Player> = playersNMS(radius).map { it.bukkitEntity }
fun Location.playersSequence(radius: Double): Sequence<Player> = playersNMSSequence(radius).map { it.bukkitEntity }

/**
 * The reified type lets callers write loc.spawn<Zombie>() without passing a class object.
 */
inline fun <reified T: org.bukkit.entity.Entity> Location.spawn(): T = world.spawn(this, T::class.java)
fun Location.spawn(type: EntityType): org.bukkit.entity.Entity = world.spawnEntity(this, type)

fun Location.playEffect(effect: Effect, data: Int) {
    world.playEffect(this, effect, data)
}
fun Location.playEffect(effect: Effect, data: Int, radius: Int) {
    world.playEffect(this, effect, data, radius)
}

fun <T> Location.playEffect(effect: Effect, data: T) {
    world.playEffect(this, effect, data)
}
fun <T> Location.playEffect(effect: Effect, data: T, radius: Int) {
    world.playEffect(this, effect, data, radius)
}

fun Location.playParticle(player: Player, particle: Particle, amount: Int = 1) = player.spawnParticle(particle, this, amount)
fun Location.playParticle(particle: Particle, amount: Int = 1) = world.spawnParticle(particle, this, amount)
fun Location.playSound(sound: Sound, volume: Float = 1f, pitch: Float = 1f) = world.playSound(this, sound, volume, pitch)

/**
 * The relative overloads build a fresh Location in the same world but leave out yaw and pitch,
 * which reset to their default values. This differs from at, which keeps them.
 */
fun Location.relative(x: Double, y: Double, z: Double): Location = Location(world, this.x + x, this.y + y, this.z + z)
fun Location.relative(x: Int, y: Int, z: Int): Location = Location(world, this.x + x, this.y + y, this.z + z)
fun Location.relative(x: Float, y: Float, z: Float): Location = Location(world, this.x + x, this.y + y, this.z + z)
/**
 * The BlockFace modifiers are −1, 0 or 1 per axis, so north with distance 2.5 moves z by −2.5.
 * Diagonal faces move both horizontal axes by the full distance.
 */
fun Location.relative(face: BlockFace, distance: Double) = 
    relative(face.modX * distance, face.modY * distance, face.modZ * distance)
fun Location.relative(face: BlockFace, distance: Float) = 
    relative(face.modX * distance, face.modY * distance, face.modZ * distance)
/**
 * With an Int distance the products stay Int, which selects the Int overload of relative.
 */
fun Location.relative(face: BlockFace, distance: Int = 1) = 
    relative(face.modX * distance, face.modY * distance, face.modZ * distance)
/**
 * These compass helpers all return new locations and never change the receiver.
 */
fun Location.up(distance: Double) = relative(0.0, distance, 0.0)
fun Location.up(distance: Float) = relative(0f, distance, 0f)
fun Location.up(distance: Int) = relative(0, distance, 0)
fun Location.down(distance: Double) = relative(0.0, -distance, 0.0)
fun Location.down(distance: Float) = relative(0f, -distance, 0f)
fun Location.down(distance: Int) = relative(0, -distance, 0)
fun Location.south(distance: Double) = relative(BlockFace.SOUTH, distance)
fun Location.south(distance: Float) = relative(BlockFace.SOUTH, distance)
fun Location.south(distance: Int) = relative(BlockFace.SOUTH, distance)
fun Location.north(distance: Double) = relative(BlockFace.NORTH, distance)
fun Location.north(distance: Float) = relative(BlockFace.NORTH, distance)
fun Location.north(distance: Int) = relative(BlockFace.NORTH, distance)
fun Location.east(distance: Double) = relative(BlockFace.EAST, distance)
fun Location.east(distance: Float) = relative(BlockFace.EAST, distance)
fun Location.east(distance: Int) = relative(BlockFace.EAST, distance)
fun Location.west(distance: Double) = relative(BlockFace.WEST, distance)
fun Location.west(distance: Float) = relative(BlockFace.WEST, distance)
fun Location.west(distance: Int) = relative(BlockFace.WEST, distance)
fun Location.southwest(distance: Double) = relative(BlockFace.SOUTH_WEST, distance)
fun Location.southwest(distance: Float) = relative(BlockFace.SOUTH_WEST, distance)
fun Location.southwest(distance: Int) = relative(BlockFace.SOUTH_WEST, distance)
fun Location.northwest(distance: Double) = relative(BlockFace.NORTH_WEST, distance)
fun Location.northwest(distance: Float) = relative(BlockFace.NORTH_WEST, distance)
fun Location.northwest(distance: Int) = relative(BlockFace.NORTH_WEST, distance)
fun Location.southeast(distance: Double) = relative(BlockFace.SOUTH_EAST, distance)
fun Location.southeast(distance: Float) = relative(BlockFace.SOUTH_EAST, distance)
fun Location.southeast(distance: Int) = relative(BlockFace.SOUTH_EAST, distance)
fun Location.northeast(distance: Double) = relative(BlockFace.NORTH_EAST, distance)
fun Location.northeast(distance: Float) = relative(BlockFace.NORTH_EAST, distance)
fun Location.northeast(distance: Int) = relative(BlockFace.NORTH_EAST, distance)

fun Location.toVec3(): Vec3 = Vec3(x, y, z)

/**
 * These add and subtract overloads call Location's member methods, which change this location in
 * place and return it rather than a copy.
 */
fun Location.add(x: Int, y: Int, z: Int): Location = add(x.toDouble(), y.toDouble(), z.toDouble())
fun Location.add(x: Float, y: Float, z: Float): Location = add(x.toDouble(), y.toDouble(), z.toDouble())
/**
 * Inside the body the call resolves to Location's own member add, not to this extension, so it
 * adds in place.
 */
fun Location.add(other: Location): Location = add(other)
fun Location.add(other: Vec3): Location = add(other.x, other.y, other.z)
fun Location.addX(x: Double): Location = add(x, 0.0, 0.0)
fun Location.addY(y: Double): Location = add(0.0, y, 0.0)
fun Location.addZ(z: Double): Location = add(0.0, 0.0, z)
fun Location.addX(x: Float): Location = add(x, 0f, 0f)
fun Location.addY(y: Float): Location = add(0f, y, 0f)
fun Location.addZ(z: Float): Location = add(0f, 0f, z)
fun Location.addX(x: Int): Location = add(x, 0, 0)
fun Location.addY(y: Int): Location = add(0, y, 0)
fun Location.addZ(z: Int): Location = add(0, 0, z)
/**
 * Each axis moves by a random amount in the range from −offset/2 up to offset/2. An offset of 2
 * moves each axis by up to one block either way. The receiver itself is changed.
 */
fun Location.addRandom(offset: Double): Location = add((Math.random() - 0.5) * offset, (Math.random() - 0.5) * offset, (Math.random() - 0.5) * offset)

fun Location.subtract(x: Int, y: Int, z: Int): Location = subtract(x.toDouble(), y.toDouble(), z.toDouble())
fun Location.subtract(x: Float, y: Float, z: Float): Location = subtract(x.toDouble(), y.toDouble(), z.toDouble())
/**
 * As with add, the call resolves to the member subtract and changes this location in place.
 */
fun Location.subtract(other: Location): Location = subtract(other)
fun Location.subtract(other: Vec3): Location = subtract(other.x, other.y, other.z)
fun Location.subtractX(x: Double): Location = subtract(x, 0.0, 0.0)
fun Location.subtractY(y: Double): Location = subtract(0.0, y, 0.0)
fun Location.subtractZ(z: Double): Location = subtract(0.0, 0.0, z)
fun Location.subtractX(x: Float): Location = subtract(x, 0f, 0f)
fun Location.subtractY(y: Float): Location = subtract(0f, y, 0f)
fun Location.subtractZ(z: Float): Location = subtract(0f, 0f, z)
fun Location.subtractX(x: Int): Location = subtract(x, 0, 0)
fun Location.subtractY(y: Int): Location = subtract(0, y, 0)
fun Location.subtractZ(z: Int): Location = subtract(0, 0, z)

/**
 * The binary operators return new locations in the left operand's world, without yaw and pitch,
 * and never change either operand.
 */
operator fun Location.plus(other: Location): Location = Location(world, x + other.x, y + other.y, z + other.z)
operator fun Location.plus(other: Vector): Location = Location(world, x + other.x, y + other.y, z + other.z)
operator fun Location.plus(other: Vec3): Location = Location(world, x + other.x, y + other.y, z + other.z)

operator fun Location.minus(other: Location): Location = Location(world, x - other.x, y - other.y, z - other.z)
operator fun Location.minus(other: Vector): Location = Location(world, x - other.x, y - other.y, z - other.z)
operator fun Location.minus(other: Vec3): Location = Location(world, x - other.x, y - other.y, z - other.z)

/**
 * Division is per axis in doubles, so a zero component in the divisor gives an infinite or NaN
 * coordinate rather than an exception.
 */
operator fun Location.div(other: Location): Location = Location(world, x / other.x, y / other.y, z / other.z)
operator fun Location.div(other: Vector): Location = Location(world, x / other.x, y / other.y, z / other.z)
operator fun Location.div(other: Vec3): Location = Location(world, x / other.x, y / other.y, z / other.z)

operator fun Location.times(other: Location): Location = Location(world, x * other.x, y * other.y, z * other.z)
operator fun Location.times(other: Vector): Location = Location(world, x * other.x, y * other.y, z * other.z)
operator fun Location.times(other: Vec3): Location = Location(world, x * other.x, y * other.y, z * other.z)

/**
 * Kotlin's % keeps the sign of the dividend per axis, so −3 % 2 gives −1.
 */
operator fun Location.rem(other: Location): Location = Location(world, x % other.x, y % other.y, z % other.z)
operator fun Location.rem(other: Vector): Location = Location(world, x % other.x, y % other.y, z % other.z)
operator fun Location.rem(other: Vec3): Location = Location(world, x % other.x, y % other.y, z % other.z)

/**
 * Unlike the binary operators, inc and dec go through the in-place add and subtract, so ++loc also
 * changes the object the variable pointed to.
 */
operator fun Location.inc(): Location = add(1, 1, 1)
operator fun Location.dec(): Location = subtract(1, 1, 1)

/**
 * Copies only the coordinates, so the copy has no yaw or pitch. unaryMinus mirrors all three axes
 * through the origin.
 */
operator fun Location.unaryPlus(): Location = Location(world, x, y, z)
operator fun Location.unaryMinus(): Location = Location(world, -x, -y, -z)

/**
 * The result is the sum of the three per-axis comparisons, in −3..3. For 2,0,0 against 1,1,0 it
 * gives 1 − 1 + 0 = 0, so the two neither count as smaller nor as larger.
 */
operator fun Location.compareTo(other: Location): Int = x.compareTo(other.x) +
        y.compareTo(other.y) + z.compareTo(other.z)
operator fun Location.compareTo(other: Vector): Int = x.compareTo(other.x) +
        y.compareTo(other.y) + z.compareTo(other.z)
operator fun Location.compareTo(other: Vec3): Int = x.compareTo(other.x) +
        y.compareTo(other.y) + z.compareTo(other.z)

/**
 * These assign operators mutate the receiver through the member add and subtract.
 */
operator fun Location.plusAssign(other: Location) {add(other)}
operator fun Location.plusAssign(other: Vector) {add(other)}
operator fun Location.plusAssign(other: Vec3) {add(other)}

operator fun Location.minusAssign(other: Location) {subtract(other)}
operator fun Location.minusAssign(other: Vector) {subtract(other)}
operator fun Location.minusAssign(other: Vec3) {subtract(other)}

/**
 * Returns the squared distance with no square root, so callers compare it against a squared
 * radius.
 */
fun Location.range(x: Double, y: Double, z: Double): Double {
    val vx = this.x - x
    val vy = this.y - y
    val vz = this.z - z
    // For example, from 0,0,0 to 3,4,0 this returns 25, not 5.
    return vx * vx + vy * vy + vz * vz
}

fun Location.range(other: Location): Double = range(other.x, other.y, other.z)
fun Location.range(entity: org.bukkit.entity.Entity): Double = range(entity.handler)
fun Location.range(entity: Entity): Double = range(entity.x, entity.y, entity.z)
fun Location.range(to: Block): Double = range(to.x.toDouble(), to.y.toDouble(), to.z.toDouble())

/**
 * The radius is squared before comparing with range, and the boundary counts as near. A point at
 * range 25 is near for radius 5.
 */
fun Location.isNear(to: Location, radius: Double): Boolean = range(to) <= radius * radius
fun Location.isNear(to: org.bukkit.entity.Entity, radius: Double): Boolean = range(to) <= radius * radius
fun Location.isNear(to: Entity, radius: Double): Boolean = range(to) <= radius * radius
fun Location.isNear(to: Block, radius: Double): Boolean = range(to) <= radius * radius
fun Location.isNear(to: Location, radius: Float): Boolean = range(to) <= radius * radius
fun Location.isNear(to: org.bukkit.entity.Entity, radius: Float): Boolean = range(to) <= radius * radius
fun Location.isNear(to: Block, radius: Float): Boolean = range(to) <= radius * radius
fun Location.isNear(to: Location, radius: Int): Boolean = range(to) <= radius * radius
fun Location.isNear(to: org.bukkit.entity.Entity, radius: Int): Boolean = range(to) <= radius * radius
fun Location.isNear(to: Block, radius: Int): Boolean = range(to) <= radius * radius

/**
 * Adds 0.5 to the raw coordinate, not to the block coordinate. It reaches the block centre only
 * for an aligned location: 3.0 gives 3.5, but 3.2 gives 3.7.
 */
inline val Location.centralX: Double
    get() = x + 0.5

inline val Location.centralY: Double
    get() = y + 0.5

inline val Location.centralZ: Double
    get() = z + 0.5

inline val Location.lookDirection: Direction
    get() = Direction.byYaw(yaw)

inline val Location.lookPos: Pos
    get() = Pos.fromRotation(yaw, pitch)

/**
 * Treats the coordinates themselves as a vector and picks a Direction from them, independent of
 * yaw and pitch.
 */
inline val Location.nearestDirection: Direction
    get() = Direction.nearest(x, y, z)

/**
 * Visits the neighbour in every Direction entry, passing each one as the receiver of action. With
 * mod 0 every neighbour is this very location.
 */
inline fun Location.forEachConnected(mod: Double = 1.0, action: Location.(Direction) -> Unit) {
    for (direction in Direction.entries) {
        relative(direction, mod).action(direction)
    }
}

/**
 * Builds one location per Direction entry, in the order of Direction.entries.
 */
fun Location.connecteds(mod: Double = 1.0): List<Location> =
    Direction.entries.map { relative(it, mod) }

/**
 * Same walk as forEachConnected, but limited to Direction.horizontal.
 */
inline fun Location.forEachHorizontal(mod: Double = 1.0, action: Location.(Direction) -> Unit) {
    for (direction in Direction.horizontal) {
        relative(direction, mod).action(direction)
    }
}

fun Location.horizontals(mod: Double = 1.0): List<Location> =
    Direction.horizontal.map { relative(it, mod) }

/**
 * Unlike relative, at keeps this location's world, yaw and pitch and only replaces the
 * coordinates.
 */
fun Location.at(x: Double, y: Double, z: Double): Location = Location(world, x, y, z, yaw, pitch)
/**
 * Number arguments are widened to double, which lets block coordinates be passed without
 * conversion.
 */
fun Location.at(x: Number, y: Number, z: Number): Location = Location(world, x.toDouble(), y.toDouble(), z.toDouble(), yaw, pitch)
fun Location.relative(pos: Pos): Location = relative(pos.x, pos.y, pos.z)

/*
 * Relatives
 */

fun Location.relative(direction: Direction, mod: Double = 1.0): Location =
    if (mod == 0.0) this else at(
        x + direction.stepX * mod,
        y + direction.stepY * mod,
        z + direction.stepZ * mod
    )

/**
 * Always builds a new location one step away, while the overload with mod returns this itself when
 * mod is 0.0.
 */
fun Location.relative(direction: Direction): Location =
    at(x + direction.stepX, y + direction.stepY, z + direction.stepZ)

/**
 * Only the chosen axis moves. Axis.Y with mod 2 changes only y by 2.
 */
fun Location.relative(axis: Axis, mod: Double = 1.0): Location =
    if (mod == 0.0) this else at(
        x + if (axis == Axis.X) mod else 0.0,
        y + if (axis == Axis.Y) mod else 0.0,
        z + if (axis == Axis.Z) mod else 0.0
    )

/**
 * Turns the point a quarter or half turn around the vertical axis through the origin, using x and
 * z only. Clockwise maps 1,0,0 to 0,0,1. Any other rotation value returns this unchanged.
 */
fun Location.rotate(rotation: Rotation): Location = when(rotation) {
    Rotation.CLOCKWISE -> at(-z, y, x)
    Rotation.BACK -> at(-x, y, -z)
    Rotation.COUNTER_CLOCKWISE -> at(z, y, -x)
    else -> this
}

/*
 * Rotates
 */

fun Location.rotateX(
    angle: Float,
    cos: Double = FastMath.cosQuick(angle.toDouble()),
    sin: Double = FastMath.sinQuick(angle.toDouble())
): Location = at(x, y * cos + z * sin, z * cos - y * sin)

/**
 * cos and sin default to quick approximations of the angle, but callers may pass precomputed
 * values to rotate many points by the same angle. With cos 0 and sin 1, the point 1,0,0 becomes
 * 0,0,−1.
 */
fun Location.rotateY(
    angle: Float,
    cos: Double = FastMath.cosQuick(angle.toDouble()),
    sin: Double = FastMath.sinQuick(angle.toDouble())
): Location = at(x * cos + z * sin, y, z * cos - x * sin)

/**
 * Rotates in the x–y plane and keeps z. With cos 0 and sin 1, the point 1,0,0 becomes 0,−1,0.
 */
fun Location.rotateZ(
    angle: Float,
    cos: Double = FastMath.cosQuick(angle.toDouble()),
    sin: Double = FastMath.sinQuick(angle.toDouble())
): Location = at(x * cos + y * sin, y * cos - x * sin, z)

/*
 * Centralize
 */

fun Location.centralize(): Location = set(centralX, centralY, centralZ)
/**
 * Returns a new location, while centralize writes the same values into the receiver.
 */
fun Location.center(): Location = at(centralX, centralY, centralZ)

/**
 * Only the listed axes get the 0.5 offset. center(X, Z) keeps y, for example to stand on top of a
 * block.
 */
fun Location.center(vararg axis: org.bukkit.Axis): Location {
    val x = if (axis.contains(org.bukkit.Axis.X)) centralX else x
    val y = if (axis.contains(org.bukkit.Axis.Y)) centralY else y
    val z = if (axis.contains(org.bukkit.Axis.Z)) centralZ else z
    return at(x, y, z)
}

/*
 * Align
 */

fun Location.align(): Location = at(blockX, blockY, blockZ)

/**
 * Listed axes are replaced by the block coordinate, which is floored, so −0.2 becomes −1. Unlisted
 * axes keep their exact values.
 */
fun Location.align(vararg axis: org.bukkit.Axis): Location {
    val x = if (axis.contains(org.bukkit.Axis.X)) blockX else x
    val y = if (axis.contains(org.bukkit.Axis.Y)) blockY else y
    val z = if (axis.contains(org.bukkit.Axis.Z)) blockZ else z
    return at(x, y, z)
}

/**
 * Treats both this location and pos as vectors from the origin and returns their cross product,
 * keeping this location's world, yaw and pitch.
 */
fun Location.cross(pos: Pos): Location = at(
    y * pos.z - z * pos.y,
    z * pos.x - x * pos.z,
    x * pos.y - y * pos.x
)

/**
 * Uses the vector lengths of both locations from the origin. If either has length zero, the
 * division gives NaN.
 */
fun Location.angle(pos: Location): Double {
    val length = length() * pos.length()
    // acos of the normalized dot product gives radians in 0..π. Parallel vectors give 0 and
    // opposite ones give π.
    return FastMath.acos(dot(pos) / length)
}

/**
 * Returns the midpoint, for example between 0,0,0 and 4,2,0 it is 2,1,0.
 */
fun Location.middle(pos: Location): Location = at(
    (x + pos.x) / 2,
    (y + pos.y) / 2,
    (z + pos.z) / 2
)

/*
 * Checkers
 */

fun Location.intersects(
    minX: Double, minY: Double, minZ: Double,
    maxX: Double, maxY: Double, maxZ: Double
): Boolean = x in minX..maxX && y in minY..maxY && z in minZ..maxZ

/**
 * The bounds are inclusive on both ends, and a min greater than its max makes that range empty, so
 * the result is false.
 */
fun Location.intersects(
    minX: Number, minY: Number, minZ: Number,
    maxX: Number, maxY: Number, maxZ: Number
): Boolean = intersects(
    minX.toDouble(), minY.toDouble(), minZ.toDouble(),
    maxX.toDouble(), maxY.toDouble(), maxZ.toDouble()
)

/**
 * Inclusive as well, so a point lying on a face of the box counts as inside.
 */
fun Location.intersects(min: Pos, max: Pos): Boolean =
    intersects(min.x, min.y, min.z, max.x, max.y, max.z)

fun Location.intersects(box: PosAABB): Boolean =
    intersects(box.min, box.max)

/**
 * Tests the point against the entity's bounding box, including its faces.
 */
fun Location.intersects(entity: org.bukkit.entity.Entity): Boolean = entity.box.let { box ->
    intersects(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ)
}

/**
 * Same inclusive squared-distance test as isNear, with the sphere's centre as the argument.
 */
fun Location.isInSphere(center: Location, radius: Double): Boolean =
    (center.x - x) * (center.x - x) + (center.y - y) * (center.y - y) +
            (center.z - z) * (center.z - z) <= radius * radius


/*
 * Mathematical operations
 */

fun Location.normalize(with: Location = this): Location {
    // Normalizes the coordinates of with, while the world, yaw and pitch come from this. For
    // example, 3,4,0 gives 0.6,0.8,0. A zero vector yields infinite or NaN coordinates.
    val norm = 1 / with.length()
    return at(with.x * norm, with.y * norm, with.z * norm)
}

/**
 * Takes the absolute value of each axis and keeps the world, yaw and pitch.
 */
fun Location.abs(): Location = at(Math.abs(x), Math.abs(y), Math.abs(z))

fun Location.dot(pos: Location): Double = x * pos.x + y * pos.y + z * pos.z

/*
 * Exact checkers
 */

fun Location.exact(x: Double, y: Double, z: Double): Boolean =
    this.x == x && this.y == y && this.z == z

/**
 * Integer arguments pick the Int overload below, which compares block coordinates, so exact(1, 2,
 * 3) is not an exact double comparison.
 */
fun Location.exact(x: Number, y: Number, z: Number): Boolean =
    exact(x.toDouble(), y.toDouble(), z.toDouble())

/**
 * Compares floored block coordinates, so a location at 1.9, 2.0, 3.5 matches 1, 2, 3.
 */
fun Location.exact(x: Int, y: Int, z: Int): Boolean =
    blockX == x && blockY == y && blockZ == z

fun Location.exact(pos: Pos): Boolean =
    exact(pos.x, pos.y, pos.z)

/*
 * Setters Relative
 */

fun Location.set(pos: Location) : Location {
    // Copies only the coordinates into the receiver. World, yaw and pitch stay unchanged, and the
    // same instance is returned for chaining.
    x = pos.x
    y = pos.y
    z = pos.z
    return this
}

/**
 * Same in-place copy as the Location overload, reading from a Pos.
 */
fun Location.set(pos: Pos) : Location {
    x = pos.x
    y = pos.y
    z = pos.z
    return this
}

/**
 * Widens to double and writes through the three-double set, so the receiver itself changes.
 */
fun Location.set(x: Number, y: Number, z: Number): Location =
    set(x.toDouble(), y.toDouble(), z.toDouble())

/**
 * Clamps one axis in place and leaves the other two as they are. For example, clamping Y between 0
 * and 255 turns y 300 into 255.
 */
fun Location.clamp(axis: org.bukkit.Axis, min: Double, max: Double): Location =
    when(axis) {
        org.bukkit.Axis.X -> set(x.clamp(min, max), y, z)
        org.bukkit.Axis.Y -> set(x, y.clamp(min, max), z)
        org.bukkit.Axis.Z -> set(x, y, z.clamp(min, max))
    }

/**
 * Offsets the receiver in place, unlike relative and at, which return new locations.
 */
fun Location.move(x: Double, y: Double, z: Double): Location =
    set(this.x + x, this.y + y, this.z + z)

fun Location.move(x: Number, y: Number, z: Number): Location =
    move(x.toDouble(), y.toDouble(), z.toDouble())

fun Location.move(pos: Pos): Location =
    move(pos.x, pos.y, pos.z)

/**
 * Steps in place by the direction's unit offsets times mod. move(UP, 2.0) raises y by 2.
 */
fun Location.move(direction: Direction, mod: Double = 1.0): Location =
    set(
        x + direction.stepX * mod,
        y + direction.stepY * mod,
        z + direction.stepZ * mod
    )

/**
 * These move helpers change the receiver in place, one step of mod blocks by default.
 */
fun Location.moveAbove(mod: Double = 1.0): Location =
    move(Direction.UP, mod)

fun Location.moveBelow(mod: Double = 1.0): Location =
    move(Direction.DOWN, mod)

fun Location.moveNorth(mod: Double = 1.0): Location =
    move(Direction.NORTH, mod)

fun Location.moveSouth(mod: Double = 1.0): Location =
    move(Direction.SOUTH, mod)

fun Location.moveWest(mod: Double = 1.0): Location =
    move(Direction.WEST, mod)

fun Location.moveEast(mod: Double = 1.0): Location =
    move(Direction.EAST, mod)

/*
 * Foreaches
 */

inline fun Location.running(
    direction: Direction,
    amount: Int,
    action: (Location) -> Unit
) = clone().let { for (i in 0 until amount) { action(it.move(direction)) } }

/**
 * Works on a clone, so the receiver is left as it is. The predicate always receives that same
 * mutable clone after it has moved.
 */
inline fun Location.limit(
    direction: Direction,
    amount: Int,
    predicate: (Location) -> Boolean
): Int {
    // Counts steps that passed the predicate and stops at the first failure. An amount of 0 or
    // less returns 0 without calling the predicate.
    var limit = 0
    val pos: Location = clone()
    // At most amount steps are counted. With amount 3 and a predicate that is always true, the
    // result is 3.
    while (limit < amount && predicate(pos.move(direction))) {
        limit++
    }
    return limit
}


/**
 * Finds the point on the segment from this to pos where x equals value, using med as the fraction
 * along it. From x 0 to x 10 with value 2.5, med is 0.25, a quarter of the way along.
 */
fun Location.intermediateX(pos: Pos, value: Double): Location? {
    val diffX = pos.x - x
    // If the two ends differ by almost nothing on x, the segment runs nearly parallel to the
    // plane, and null is returned rather than dividing by a tiny number.
    if (diffX * diffX < 1.0000000116860974E-7) return null
    val med = (value - x) / diffX
    // A value outside the segment's span gives med outside 0..1, so null is returned instead of a
    // point beyond either end.
    if (med !in 0.0..1.0) return null
    // The other axes are interpolated with the same fraction, so the result lies on the segment.
    return at(x + diffX*med, y + (pos.y - y)*med, z + (pos.z - z)*med)
}

/**
 * Same method as intermediateX, but solving for the point where y equals value.
 */
fun Location.intermediateY(pos: Pos, value: Double): Location? {
    val diffY = pos.y - y
    if (diffY * diffY < 1.0000000116860974E-7) return null
    val med = (value - y) / diffY
    if (med !in 0.0..1.0) return null
    return at(x + (pos.x - x)*med, y + diffY*med, z + (pos.z - z)*med)
}

/**
 * Same method as intermediateX, but solving for the point where z equals value.
 */
fun Location.intermediateZ(pos: Pos, value: Double): Location? {
    val diffZ = pos.z - z
    if (diffZ * diffZ < 1.0000000116860974E-7) return null
    val med = (value - z) / diffZ
    if (med !in 0.0..1.0) return null
    return at(x + (pos.x - x)*med, y + (pos.y - y)*med, z + diffZ*med)
}

/**
 * Takes the smaller value per axis and maxOf takes the larger. Together they turn any two corners
 * into a proper min and max corner.
 */
fun Location.minOf(pos: Location): Location = at(
    if (x <= pos.x) x else pos.x,
    if (y <= pos.y) y else pos.y,
    if (z <= pos.z) z else pos.z
)

fun Location.maxOf(pos: Location): Location = at(
    if (x >= pos.x) x else pos.x,
    if (y >= pos.y) y else pos.y,
    if (z >= pos.z) z else pos.z
)

/**
 * Casts the Bukkit world to CraftWorld to reach its server level, so it only works for worlds
 * backed by CraftWorld.
 */
val Location.worldHandler: ServerLevel
    get() = (world as CraftWorld).handle

/**
 * Adds an existing server entity to the world, the same final step the dropItem overloads take.
 */
fun World.addEntity(entity: Entity) = (this as CraftWorld).handle.addFreshEntity(entity)
fun Location.addEntity(entity: Entity) = worldHandler.addFreshEntity(entity)

/**
 * Creates a string of important information specific to this class.
 *
 * @param full Whether exact coordinates and rotation should be included
 * @return the formatted string
 */
fun Location.toString(full: Boolean): String = if (full)
    "${world.name}:$x:$y:$z:$yaw:$pitch"
else "${world.name}:$blockX:$blockY:$blockZ"

/**
 * Creates location from string.
 */
fun location(string: String, full: Boolean): Location {
    // Reads the format written by toString: world name, x, y and z, then yaw and pitch for the
    // full form. For example, "world:1:64:-3" gives world, 1.0, 64.0, −3.0.
    val parts = string.split(':')
    val world = parts[0].toWorld()
    // Non-numeric coordinate text throws NumberFormatException, and a string with fewer than four
    // parts throws when indexed.
    val x = parts[1].toDouble()
    val y = parts[2].toDouble()
    val z = parts[3].toDouble()
    // In full mode, a missing yaw or pitch part falls back to 0. Without full, extra parts are
    // ignored.
    return if (full) Location(
        world,
        x,
        y,
        z,
        parts.getOrNull(4)?.toFloatOrDefault() ?: 0f,
        parts.getOrNull(5)?.toFloatOrDefault() ?: 0f
    ) else Location(world, x, y, z)
}

/**
 * Makes a..b build the project's AABB between the two locations.
 */
operator fun Location.rangeTo(max: Location): net.sellaro.common.pos.AABB =
    box(max)

fun Location.box(pos: Location) : net.sellaro.common.pos.AABB =
    net.sellaro.common.pos.AABB(this, pos)

/**
 * The corners are sorted first, so the two locations may be given in any order.
 */
fun <T> Location.area(max: Location, selector: (Location) -> T): Area3DIterator<T> =
    Area3DIterator(this.minOf(max), this.maxOf(max), selector)

/**
 * yArea defaults to this location's y and is passed on to the 2D iterator with the sorted corners.
 */
fun <T> Location.area2D(max: Location, yArea: Double = y, selector: (Location) -> T): Area2DIterator<T> =
    Area2DIterator(this.minOf(max), this.maxOf(max), yArea, selector)

/**
 * Each call to iterator builds a new Area3DIterator, so the sequence can be iterated more than
 * once.
 */
fun Location.locations(max: Location): Sequence<Location> = object: Sequence<Location> {
    override fun iterator(): Iterator<Location> = this@locations.area(max) { it }
}

/**
 * Maps each location in the area to its Bukkit block, one new iterator per iteration.
 */
fun Location.blocks(max: Location): Sequence<Block> = object: Sequence<Block> {
    override fun iterator(): Iterator<Block> = this@blocks.area(max) { it.block }
}

/**
 * Like locations, but over the 2D area, with yArea passed to the iterator.
 */
fun Location.locations2D(
    max: Location,
    yArea: Double = y
): Sequence<Location> = object: Sequence<Location> {
    override fun iterator(): Iterator<Location> = this@locations2D.area2D(max, yArea) { it }
}

/**
 * Like blocks, but over the 2D area, with yArea passed to the iterator.
 */
fun Location.blocks2D(
    max: Location,
    yArea: Double = y
): Sequence<Block> = object: Sequence<Block> {
    override fun iterator(): Iterator<Block> = this@blocks2D.area2D(max, yArea) { it.block }
}
