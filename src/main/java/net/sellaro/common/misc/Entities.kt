package net.sellaro.common.misc

import net.minecraft.nbt.CompoundTag
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket
import net.minecraft.network.protocol.game.ClientboundEntityPositionSyncPacket
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket
import net.minecraft.world.entity.ai.goal.Goal
import net.minecraft.world.entity.ai.goal.GoalSelector
import net.minecraft.world.phys.AABB
import org.bukkit.Location
import org.bukkit.World
import org.bukkit.craftbukkit.entity.CraftEntity
import org.bukkit.entity.Ageable
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.util.Vector

/**
 * maps to CraftEntity
 */
inline val Entity.craftEntity: CraftEntity
  get() = this as CraftEntity

/**
 * gets the NMS [net.minecraft.world.entity.Entity]
 * using org.bukkit.entity.Entity interface
 */
val Entity.handler: net.minecraft.world.entity.Entity
  get() = craftEntity.handle

/**
 * gets the NMS [net.minecraft.world.entity.LivingEntity]
 * using org.bukkit.entity.Entity interface
 */
val Entity.handlerLiving: net.minecraft.world.entity.LivingEntity
  get() = craftEntity.handle as net.minecraft.world.entity.LivingEntity

/**
 * gets the NMS [net.minecraft.world.entity.Mob]
 * using org.bukkit.entity.Entity interface
 */
val Entity.handlerInsentient: net.minecraft.world.entity.Mob
  get() = craftEntity.handle as net.minecraft.world.entity.Mob

/**
 * get (or set) entity's data inside a [net.minecraft.nbt.CompoundTag]
 * things like position and velocity is saved here
 */
var Entity.tag: CompoundTag
  set(value) { handler.load(value.toValueInput()) }
  get() { val tag = CompoundTag(); handler.save(tag.toValueOutput()); return tag }

/**
 * gets the squared distance between this entity and a position
 * @param x the x position
 * @param y the y position
 * @param z the z position
 * @return the squared distance
 */
fun Entity.distance(x: Double, y: Double, z: Double): Double {
  // Result is squared, so no square root is taken. For example, an offset of (3, 0, 4) gives 25,
  // not 5.
  val handle = handler
  val dx: Double = handle.x - x
  val dy: Double = handle.y - y
  val dz: Double = handle.z - z
  return dx * dx + dy * dy + dz * dz
}

/**
 * gets the squared distance between this entity and a location
 * @param location the location
 * @return the squared distance
 */
fun Entity.distance(location: Location): Double {
  // Same squared result as the coordinate overload. The location's world is not compared, only its
  // x, y and z.
  val handle = handler
  val dx: Double = handle.x - location.x
  val dy: Double = handle.y - location.y
  val dz: Double = handle.z - location.z
  return dx * dx + dy * dy + dz * dz
}

/**
 * works just as [net.minecraft.world.entity.Entity.distanceTo]
 * @param entity another entity
 * @return the distance
 */
fun Entity.distance(entity: Entity): Float = handler.distanceTo(entity.handler)

/**
 * checks if an entity is less that specified distance near a position
 * @param x the x position
 * @param y the y position
 * @param z the z position
 * @param radius the specified radius
 * @return whether it is inside radius
 */
fun Entity.isNear(x: Double, y: Double, z: Double, radius: Double): Boolean = (distance(x, y, z) <= radius * radius)

/**
 * checks if an entity is less that specified distance get a location
 * @param location the location
 * @param radius the specified radius
 * @return whether it is inside radius
 */
fun Entity.isNear(location: Location, radius: Double): Boolean = (distance(location) <= radius * radius)

/**
 * checks if an entity is less that specified distance another entity
 * @param entity the other entity
 * @param radius the specified radius
 * @return whether it is inside radius
 */
fun Entity.isNear(entity: Entity, radius: Double): Boolean = (distance(entity) <= radius)

/**
 * gets (and sets ) the velocity of an entity
 * @param velo the velocity, the entity's current one by default
 * @param block what to do with that velocity
 */
inline fun Entity.velocity(velo: Vector = velocity, block: Vector.() -> Unit) {
  // The block changes the vector in place. The entity only picks up the result when it is assigned
  // back on the next line.
  velo.apply(block)
  this.velocity = velo
}

/**
 * this won't work for other entities than org.bukkit.entity.Ageable (C-H-I-C-K-E-N-S :)
 */
var Entity.isBaby: Boolean
  get() = if (this is Ageable) !this.isAdult else false
  set(value) { if (this is Ageable) { if (value) this.setBaby() else this.setAdult() } }
/**
 * Inverse of isBaby. Any entity that is not Ageable reads as adult, and setting this on it does
 * nothing.
 */
var Entity.isAdult: Boolean
  get() = !isBaby
  set(value) { isBaby = !value }

/**
 * clears AI
 */
fun Entity.clearGoalBehavior() {
  // Replacing the selector drops every registered goal at once. The cast in handlerInsentient
  // throws for entities that are not a Mob.
  goalPathfinder = GoalSelector()
}
/**
 * Same as clearGoalBehavior, but for the target selector.
 */
fun Entity.clearTargetBehavior() {
  targetPathfinder = GoalSelector()
}

/**
 * Lower priority numbers are preferred by GoalSelector. This throws for entities that are not a
 * Mob.
 */
fun Entity.addGoalBehavior(priority:Int, pathfinderGoal: Goal) {
  goalPathfinder.addGoal(priority, pathfinderGoal)
}

fun Entity.addTargetBehavior(priority:Int, pathfinderGoal: Goal) {
  targetPathfinder.addGoal(priority, pathfinderGoal)
}

/**
 * Reads and writes go straight to the Mob's field. A replacement selector is used from then on.
 */
var Entity.goalPathfinder: GoalSelector
  get() = handlerInsentient.goalSelector
  set(value) {
    handlerInsentient.goalSelector = value
  }

var Entity.targetPathfinder: GoalSelector
  get() = handlerInsentient.targetSelector
  set(value) {
    handlerInsentient.targetSelector = value
  }

/**
 * see [net.minecraft.world.entity.Entity.isInWater]
 */
fun Entity.isInWater(): Boolean = handler.isInWater

/**
 * maps to [net.minecraft.world.entity.Entity.maxUpStep]
 * @return maxUpStep
 */
val Entity.stepHeight: Float
  get() = handler.maxUpStep()

/**
 * wrapper of [net.minecraft.world.entity.Entity.noPhysics]
 */
var Entity.clip: Boolean
  get() = !handler.noPhysics
  set(value) { handler.noPhysics = !value }

/**
 * find out if an entity is spawned via mob spawner
 */
var Entity.fromSpawner: Boolean
  get() = handler.spawnedViaMobSpawner
  set(value) { handler.spawnedViaMobSpawner = value }

/**
 * wrapper for detecting collision interface in [net.minecraft.world.entity.Entity]
 */
fun Entity.isCollidedHorizontally(): Boolean = handler.horizontalCollision
fun Entity.isCollidedVertically(): Boolean = handler.verticalCollision

/**
 * wrapper of [net.minecraft.world.entity.Entity.horizontalCollision] or [net.minecraft.world.entity.Entity.verticalCollision]
 */
fun Entity.isCollided(): Boolean = handler.verticalCollision || handler.horizontalCollision

/**
 * returns [net.minecraft.world.entity.Entity.boundingBox]
 * @return the AABB
 */
val Entity.box: AABB
  get() = handler.boundingBox

/**
 * interface for controlling entity's persistence
 */
var Entity.isPersistent: Boolean
  get() = handlerInsentient.persist
  set(value) { handlerInsentient.persist = value }

/**
 * maps to the inverse of [net.minecraft.world.entity.Mob.isNoAi]; an entity that is no mob has no AI
 */
var Entity.hasAI: Boolean
  get() = (handler as? net.minecraft.world.entity.Mob)?.isNoAi == false
  set(value) { (handler as? net.minecraft.world.entity.Mob)?.isNoAi = !value }

/**
 * hide an already spawned entity from player
 * @param player the player to hide the entity from
 */
fun Entity.hide(player: Player) { player.sendPacket(ClientboundRemoveEntitiesPacket(this.entityId)) }
fun Entity.show(player: Player) { player.sendPacket(addEntityPacket(handler)) }
fun org.bukkit.entity.LivingEntity.show(player: Player) { player.sendPacket(addEntityPacket(handlerLiving)) }

// At the entity's exact position; the block-position form would floor it.
private fun addEntityPacket(e: net.minecraft.world.entity.Entity) =
  ClientboundAddEntityPacket(e.id, e.uuid, e.x, e.y, e.z, e.xRot, e.yRot, e.type, 0, e.deltaMovement, e.yHeadRot.toDouble())

/**
 * Sends the entity's current position to the players that track it.
 */
fun Entity.broadcastTeleport() { trackedBy.forEach { it.sendPacket(ClientboundEntityPositionSyncPacket.of(handler)) } }
fun net.minecraft.world.entity.Entity.broadcastTeleport() = bukkitEntity.broadcastTeleport()

/**
 * teleports the entity
 *
 * @param x the x
 * @param y the y
 * @param z the z
 */
fun Entity.teleportAt(x: Double, y: Double, z: Double) {
  // Keeps the entity's current world, yaw and pitch, so only the position changes.
  this.teleport(Location(this.world, x, y, z, this.yaw, this.pitch))
}

/**
 * teleports the entity
 *
 * @param x     the x
 * @param y     the y
 * @param z     the z
 * @param yaw   the yaw
 * @param pitch the pitch
 */
fun Entity.teleportAt(x: Double, y: Double, z: Double, yaw: Float, pitch: Float) {
  this.teleport(Location(this.world, x, y, z, yaw, pitch))
}

/**
 * teleports the entity
 *
 * @param world the new world
 */
fun Entity.teleportAt(world: World) {
  // Keeps the current coordinates and rotation and moves them into the given world.
  this.teleport(Location(world, this.x, this.y, this.z, this.yaw, this.pitch))
}
