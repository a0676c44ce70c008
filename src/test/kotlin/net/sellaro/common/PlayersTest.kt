/*
 * Drives player and entity helpers against the shared host player and world: inventory insertion
 * and hand clearing, game mode checks, the item in use and the targeted block, and entity
 * movement, visibility, velocity, age, AI goals and world changes. Tests change state on the
 * shared player and clear the inventory where they depend on it being empty. Visibility and
 * teleport results are checked through the packets that reach the player's channel, which are
 * drained before the actions under test.
 */
package net.sellaro.common

import net.minecraft.network.protocol.game.*
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.Mob
import net.minecraft.world.entity.ai.goal.Goal
import net.minecraft.world.entity.item.ItemEntity
import net.sellaro.common.misc.*
import org.bukkit.GameMode
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.craftbukkit.entity.CraftMob
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerDropItemEvent
import org.bukkit.inventory.ItemStack
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class PlayersTest {
    private val p = Host.player

    @Test
    fun `inventory and hand helpers`() {
        // Slot 1 is held and sneaking is off, so after the stick lands in slot 0 and the apples in
        // slot 1, the first clearOrDecrementHand takes 3 apples down to 2.
        p.clearInventory(); p.isSneaking = false; p.heldSlot = 1
        assertTrue(p.addItem(ItemStack(Material.STICK), ItemStack(Material.APPLE, 3)).isEmpty())
        p.clearOrDecrementHand()
        assertEquals(2, p.inventory.getItem(1)!!.amount)
        p.isSneaking = true; p.clearIfShiftOrDecrement(); p.isSneaking = false
        p.clearOrDecrementHand()
        assertNull(p.inventory.getItem(1))
        // Without sneaking, clearIfShiftOrDecrement decrements, so the lone stick in slot 0 goes
        // to zero and the inventory is empty.
        p.heldSlot = 0; p.clearIfShiftOrDecrement()
        assertTrue(p.isInventoryEmpty())
        // 64 × 36 stone fills all 36 storage slots, so later inserts find no room.
        p.addItem(ItemStack(Material.STONE, 64 * 36))
        assertFalse(p.isInventoryEmpty())
        p.messages.clear()
        // tryAddItem fails on a full inventory and sends the player exactly one message.
        assertFalse(p.tryAddItem(ItemStack(Material.DIRT)))
        assertEquals("Your inventory is full.", p.messages.single().serializeToPlainText())
        assertFalse(p.addWithoutMerge(NmsItemStack(Material.APPLE)))
        // addOrDrop returns false when the item had to be dropped, and hands the dropped entity to
        // the optional callback.
        assertFalse(p.addOrDrop(ItemStack(Material.DIRT, 2)))
        var dropped: ItemEntity? = null
        assertFalse(p.addOrDrop(ItemStack(Material.DIRT, 5)) { dropped = it })
        val drops = Host.world.handle.entities.filterIsInstance<ItemEntity>().takeLast(2)
        // The last two item entities are the drops of 2 and 5 dirt, and the first has a pickup
        // delay of 3.
        assertEquals(listOf(2, 5, 3), drops.map { it.item.count } + drops[0].pickupDelay)
        assertSame(drops[1], dropped)
        // Removes the drops so they do not stay in the shared world.
        Host.world.handle.entities.removeAll(drops)
        val cancelDrops = object : Listener { @EventHandler fun on(e: PlayerDropItemEvent) { e.isCancelled = true } }
        Host.core.registerEvents(cancelDrops)
        // With the drop event cancelled, addOrDrop still returns false but spawns nothing, so the
        // callback must not run.
        assertFalse(p.addOrDrop(ItemStack(Material.DIRT)) { fail("a cancelled drop leaves no entity") })
        cancelDrops.unregister()
        p.clearInventory()
        assertTrue(p.isInventoryEmpty())
        // onLast = true places the item in slot 35, the last of the 36 storage slots.
        assertTrue(p.addWithoutMerge(NmsItemStack(Material.APPLE), onLast = true))
        assertEquals(Material.APPLE, p.inventory.getItem(35)!!.type)
        p.clearInventory()
    }

    @Test
    fun `game modes, the item in use and the target block`() {
        p.gameMode = GameMode.ADVENTURE
        assertEquals(listOf(false, false, false, true), listOf(p.isSurvival(), p.isCreative(), p.isSpectator(), p.isAdventure()))
        p.gameMode = GameMode.SURVIVAL
        val apple = ItemStack(Material.APPLE)
        // The unwrapped handle of the very stack becomes the item in use, with 30 ticks left; with
        // mainHand = false the flags read 3.
        p.setActiveItem(apple, 30, mainHand = false)
        assertSame(apple.unwrap(), p.handler.by)
        assertEquals(listOf(30, 3), listOf(p.handler.useItemRemaining, p.handler.livingEntityFlags.toInt()))
        // Pitch -90 looks straight up, and from y 318 the target with range 10 is y 319.
        p.teleportAt(0.5, 318.0, 0.5, 0f, -90f)
        assertEquals(319, p.getTargetBlockAir(10).y)
        p.teleportAt(0.5, 0.0, 0.5, 0f, 0f)
        // From the origin at yaw 0 the player faces +z, so range 3 gives z 3 and range 0 gives
        // block (0, 1, 0).
        assertEquals(listOf(0, 1, 3), p.getTargetBlockAir(3).run { listOf(x, y, z) })
        assertEquals(listOf(0, 1, 0), p.getTargetBlockAir(0).run { listOf(x, y, z) })
        p.teleportAt(0.0, 0.0, 0.0)
    }

    @Test
    fun `entity state, behaviours and what the players that see it get`() {
        val level = Host.world.handle
        // Spawns a real chicken mob in the host level and works on it through its Bukkit wrapper.
        val chicken = Mob(EntityType.CHICKEN, level).also(level::addFreshEntity).bukkitEntity as CraftMob
        val packets = { generateSequence { p.connection.channel.readOutbound<Any>() }.toList() }
        packets()
        p.teleportAt(0.0, 0.0, 0.0)
        chicken.teleportAt(3.0, 0.0, 4.0, 90f, 10f)
        // Teleporting without angles keeps the yaw and pitch from the previous call.
        chicken.teleportAt(3.0, 0.0, 4.0)
        assertEquals(listOf(90f, 10f), listOf(chicken.yaw, chicken.pitch))
        // (3, 0, 4) lies 5 from the origin, so distance returns the squared value 25, and isNear
        // counts exactly 5 as near.
        assertEquals(25.0, chicken.distance(0.0, 0.0, 0.0))
        assertEquals(listOf(true, false, true, false, true), listOf(chicken.isNear(0.0, 0.0, 0.0, 5.0), chicken.isNear(0.0, 0.0, 0.0, 4.9),
            chicken.isNear(p, 5.0), chicken.isNear(p, 4.9), chicken.isNear(Location(Host.world, 0.0, 0.0, 0.0), 5.0)))
        chicken.teleportAt(3.5, 64.0, -2.25)
        chicken.broadcastTeleport()
        chicken.hide(p)
        chicken.show(p)
        (chicken as org.bukkit.entity.Entity).show(p)
        // The four packets arrive in order: the position sync from broadcastTeleport, the removal
        // from hide, and one add from each show call; the Entity overload sends the same add as
        // the mob one.
        val (sync, remove, add, addAsEntity) = packets()
        assertEquals(ClientboundEntityPositionSyncPacket.of(chicken.handle), sync)
        assertArrayEquals(intArrayOf(chicken.entityId), (remove as ClientboundRemoveEntitiesPacket).entityIds)
        assertEquals(listOf(chicken.entityId, 3.5, 64.0, -2.25), (add as ClientboundAddEntityPacket).run { listOf(id, x, y, z) })
        assertEquals(add, addAsEntity)
        // Copying the player's tag onto the chicken also brings over the position, as the zero
        // distance shows.
        chicken.tag = p.tag
        assertEquals(0f, chicken.distance(p))
        chicken.velocity { y = 2.0 }
        assertEquals(2.0, chicken.velocity.y)
        val e: org.bukkit.entity.Entity = chicken
        e.isBaby = true
        assertFalse(e.isAdult || p.isBaby)
        // Setting isAdult undoes isBaby, as the handle shows.
        e.isAdult = true
        assertFalse(chicken.handle.isBaby)
        val goal = object : Goal() { override fun canUse() = true }
        // clearGoalBehavior empties only the goal selector, and the target goal stays until
        // clearTargetBehavior.
        chicken.addGoalBehavior(1, goal); chicken.addTargetBehavior(2, goal); chicken.clearGoalBehavior()
        assertEquals(listOf(0, 1), listOf(chicken.goalPathfinder.goals.size, chicken.targetPathfinder.goals.size))
        chicken.clearTargetBehavior()
        assertTrue(chicken.targetPathfinder.goals.isEmpty())
        chicken.hasAI = false
        // hasAI = false sets the handle's no-AI flag and leaves noPhysics false; only clip = false
        // turns noPhysics on.
        assertEquals(listOf(false, true, false), listOf(chicken.handle.noPhysics, chicken.handle.isNoAi, chicken.hasAI))
        chicken.clip = false
        assertTrue(chicken.handle.noPhysics)
        val other = Host.server.addWorld("players-other")
        chicken.teleportAt(1.0, 2.0, 3.0, 45f, 5f)
        // Moving to another world keeps the coordinates and angles from the previous teleport.
        chicken.teleportAt(other)
        assertEquals(Location(other, 1.0, 2.0, 3.0, 45f, 5f), chicken.location)
    }
}
