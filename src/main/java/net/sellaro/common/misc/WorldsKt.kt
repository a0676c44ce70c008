@file:JvmName("WorldsKt")

package net.sellaro.common.misc

import java.util.UUID
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.entity.Entity
import net.minecraft.world.phys.AABB
import org.bukkit.Bukkit
import org.bukkit.Chunk
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.World
import org.bukkit.block.Block
import org.bukkit.craftbukkit.CraftWorld
import org.bukkit.craftbukkit.entity.CraftEntity
import org.bukkit.entity.Item
import org.bukkit.inventory.ItemStack

/**
 * Returning the collection of all the current running worlds as a collection of ServerLevel.
 */
val nmsWorlds: Iterable<ServerLevel>
    get() = MinecraftServer.getServer().allLevels

/**
 * Returns handler according to the world.
 */
inline val World.handler: ServerLevel
    get() = (this as CraftWorld).handle

/**
 * Returns NMS Entity by it's UUID.
 */
fun World.getNmsEntityById(id: UUID): Entity? = handler.getEntity(id)

/**
 * Returns CraftEntity by it's UUID.
 */
fun World.getEntityById(id: UUID): CraftEntity? = handler.getEntity(id)?.bukkitEntity

/**
 * Returns the first world that has been loaded onto the console.
 */
fun mainWorld(): World = Bukkit.getWorlds()[0]

fun world(name: String): World? = Bukkit.getWorld(name)

/**
 * Getting the chunk instance of the given world by it's coordinates.
 */
fun chunk(world: World, x: Int, y: Int): Chunk = world.getChunkAt(x, y)

/**
 * Parsing the world where the block is located and
 * getting the chunk by the specified block coordinates.
 */
fun chunk(block: Block): Chunk = chunk(block.world, block.x shr 4, block.z shr 4)

/**
 * Extension for spawning an entity in the world, given it's reified class type and location.
 */
inline fun <reified T : org.bukkit.entity.Entity> World.spawn(location: Location): T =
    spawn(location, T::class.java)

/**
 * Extension for getting all the entities of the given reified type in the world.
 */
inline fun <reified T : org.bukkit.entity.Entity> World.getAllEntitiesOf(): Collection<T> =
    getEntitiesByClass(T::class.java)

/**
 * Custom method to drop an item comfortably using kotlin functions.
 */
fun World.dropItem(location: Location, material: Material): Item =
    dropItem(location, ItemStack(material))

/**
 * Custom method to drop an item comfortably using kotlin functions.
 */
fun World.dropItemNaturally(location: Location, material: Material): Item =
    dropItemNaturally(location, ItemStack(material))

/**
 * Extension method for setting the spawnpoint of the given world with a block.
 */
fun World.setSpawnLocation(block: Block) = setSpawnLocation(block.x, block.y, block.z)

/**
 * Function for getting all the entities around the given point within the specified radius.
 */
fun World.getEntitiesAround(x: Double, y: Double, z: Double, radius: Double, except: Entity? = null): List<Entity> =
    handler.getEntities(
        except,
        AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius)
    )

/**
 * Function for getting all the entities around the given point within the specified radius,
 * with a custom filter support.
 */
fun World.getEntitiesAround(
    x: Double, y: Double, z: Double,
    radius: Double, except: Entity? = null,
    filter: (Entity) -> Boolean
): List<Entity> =
    handler.getEntities(
        except,
        AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius),
        filter
    )

/**
 * Function for getting all the entities of the given reified type
 * around the given point within the specified radius.
 */
inline fun <reified T : Entity> World.getEntitiesAroundOf(
    x: Double, y: Double, z: Double,
    radius: Double
) = handler.getEntitiesOfClass(
    T::class.java,
    AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius)
)
