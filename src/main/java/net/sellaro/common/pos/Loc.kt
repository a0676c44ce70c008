/*
 * Loc is a mutable position that keeps a world by name plus x, y, z, yaw and pitch. It can be
 * built from Bukkit worlds, locations, entities and blocks, or from a packed long. The world is
 * looked up through world(worldName) each time getWorld is called, and getBlock, nearbyEntities
 * and toLocation all go through that lookup. Serialization is handed to LocSerializer, which
 * stores every field in one string.
 */
package net.sellaro.common.pos

import kotlinx.serialization.Serializable
import net.sellaro.common.misc.world
import org.bukkit.Location
import org.bukkit.World
import org.bukkit.block.Block
import org.bukkit.entity.Entity

@Suppress("CanBePrimaryConstructorProperty")
@Serializable(with = LocSerializer::class)
open class Loc(worldName: String, x: Double, y: Double, z: Double, yaw: Float = 0f, pitch: Float = 0f) :
    MutablePos(x, y, z) {
    /**
     * Stored as a name, so a Loc can be built and serialized without resolving the world.
     */
    var worldName: String = worldName
    var yaw: Float = yaw
    var pitch: Float = pitch

    constructor(world: World) : this(world.name, 0.0, 0.0, 0.0)
    /**
     * Coordinates come from Pos.getX, Pos.getY and Pos.getZ applied to the packed codified value,
     * and yaw and pitch stay at 0.
     */
    constructor(world: String, codified: Long) : this(
        world,
        Pos.getX(codified),
        Pos.getY(codified),
        Pos.getZ(codified),
    )

    constructor(world: World, codified: Long) : this(
        world.name,
        Pos.getX(codified),
        Pos.getY(codified),
        Pos.getZ(codified),
    )

    /**
     * Takes yaw and pitch along with the position from the Bukkit location.
     */
    constructor(loc: Location) : this(loc.world.name, loc.x, loc.y, loc.z, loc.yaw, loc.pitch)
    constructor(entity: Entity) : this(entity.location)
    constructor(world: World, x: Number, y: Number, z: Number, yaw: Number = 0f, pitch: Number = 0f) : this(
        world.name,
        x.toDouble(),
        y.toDouble(),
        z.toDouble(),
        yaw.toFloat(),
        pitch.toFloat()
    )

    companion object {
        @JvmField
        val ZERO = Loc("", 0.0, 0.0, 0.0)
    }

    /**
     * Throws IllegalStateException when no world matches worldName, so getBlock, nearbyEntities
     * and toLocation can throw it too.
     */
    fun getWorld(): World {
        return world(worldName)
            ?: throw IllegalStateException("No world found with name '$worldName'")
    }

    fun getLook(): Direction {
        return Direction.byYaw(yaw)
    }

    fun isLooking(direction: Direction): Boolean {
        return getLook() == direction
    }

    /**
     * Both angles are scaled by mod before the conversion: with yaw 90 and mod 0.5,
     * Pos.fromRotation receives yaw 45.
     */
    fun lookPos(mod: Float = 1f): Pos {
        return Pos.fromRotation(yaw * mod, pitch * mod)
    }

    fun getBlock(): Block {
        val world = getWorld()
        return world.getBlockAt(flooredX, flooredY, flooredZ)
    }

    /**
     * The x, y and z arguments are passed to Bukkit as the extents of the search box around this
     * point.
     */
    fun nearbyEntities(x: Double, y: Double, z: Double): List<Entity> {
        return getWorld().getNearbyEntities(this.toLocation(), x, y, z).toList()
    }

    fun nearbyEntities(x: Number, y: Number, z: Number): List<Entity> {
        return nearbyEntities(x.toDouble(), y.toDouble(), z.toDouble())
    }

    fun nearbyEntities(pos: Pos): List<Entity> {
        return nearbyEntities(pos.x, pos.y, pos.z)
    }

    /**
     * copy returns a new, separate Loc, but mutable and asLoc return this same instance, so edits
     * made through their result change the receiver.
     */
    override fun copy() = Loc(worldName, x, y, z, yaw, pitch)
    override fun mutable(): Loc {
        return this
    }

    override fun asLoc(level: World, yaw: Float, pitch: Float): Loc {
        return this
    }

    fun toLocation(): Location {
        return Location(getWorld(), x, y, z, yaw, pitch)
    }

    override fun toString(): String {
        return "Loc(level=$worldName, x=$x, y=$y, z=$z, yaw=$yaw, pitch=$pitch)"
    }
}

fun Location.toLoc(): Loc {
    return Loc(this)
}

inline val Block.loc: Loc
    get() = Loc(world, x, y, z)

inline val Entity.loc: Loc
    get() = Loc(this)
