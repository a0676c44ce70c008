/*
 * Checks the location and world helpers against the host world, which records what is played in
 * it: drops of Bukkit and server item stacks, spawns, lightning, trees, effects, particles and
 * sounds happen at the given location, and entity and player queries return only what lies in
 * range. The two tests use distant centres, so one test's entities lie far outside the other's
 * query ranges.
 */
package net.sellaro.common

import java.util.UUID
import net.minecraft.world.entity.Mob
import net.minecraft.world.entity.item.ItemEntity
import net.sellaro.common.misc.*
import org.bukkit.Effect
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.Particle
import org.bukkit.Sound
import org.bukkit.TreeType
import org.bukkit.craftbukkit.CraftWorld.Played
import org.bukkit.craftbukkit.entity.CraftPlayer
import org.bukkit.craftbukkit.inventory.CraftItemStack
import org.bukkit.entity.Arrow
import org.bukkit.entity.EntityType
import org.bukkit.inventory.ItemStack
import org.bukkit.util.Vector
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class WorldActionsTest {

    @Test
    fun `drops, spawns and effects at a location happen in its world there`() {
        val at = Location(Host.world, 500.0, 64.0, 500.0)
        val item = at.dropItem(ItemStack(Material.DIAMOND))
        val natural = at.dropItemNaturally(ItemStack(Material.APPLE))
        val delayed = at.dropItem(ItemStack(Material.STICK), 40)
        // Server-stack drops return the server-side item entity, hence bukkitEntity below.
        val server = at.dropItem(CraftItemStack.asNMSCopy(ItemStack(Material.GOLD_INGOT, 3)))
        val built = at.dropItem(CraftItemStack.asNMSCopy(ItemStack(Material.GOLD_NUGGET))) { pickupDelay = 9 }
        val spawned = listOf(at.spawn(EntityType.CHICKEN), at.spawn<Arrow>(), at.spawnArrow(Vector(0.0, 0.0, 1.0), 1f, 0f),
            at.strikeLightning(), item, natural) + listOf(delayed, server, built).map { it.bukkitEntity }
        spawned.forEach {
            // Even the natural drop and the fired arrow are expected exactly at the location.
            assertEquals(at, it.location)
            assertSame(it, Host.world.getEntityById(it.uniqueId))
        }
        assertEquals(Material.DIAMOND, item.itemStack.type)
        assertEquals(listOf(40, 9), listOf(delayed.pickupDelay, built.pickupDelay))
        assertEquals(3, server.item.count)
        // Indexes 1 and 2 of spawned are the two arrows.
        assertTrue(Host.world.getAllEntitiesOf<Arrow>().containsAll(spawned.subList(1, 3)))
        assertNull(Host.world.getEntityById(UUID.randomUUID()))

        at.generateTree(TreeType.TREE)
        at.playEffect(Effect.SMOKE, 4)
        at.playEffect(Effect.SMOKE, "data", 16)
        at.playParticle(Particle.FLAME, 3)
        at.playSound(Sound.ENTITY_PLAYER_LEVELUP, 0.5f, 2f)
        // The effect given both data and a third argument records only the data; the sound records
        // volume and pitch as a list.
        assertEquals(listOf(Played(TreeType.TREE, at, null), Played(Effect.SMOKE, at, 4), Played(Effect.SMOKE, at, "data"),
            Played(Particle.FLAME, at, 3), Played(Sound.ENTITY_PLAYER_LEVELUP, at, listOf(0.5f, 2f))), Host.world.played.takeLast(5))
        at.playParticle(Host.player, Particle.FLAME, 2)
        // A particle aimed at a player is recorded on that player.
        assertEquals(CraftPlayer.Particles(Particle.FLAME, at, 2), Host.player.particles.last())
    }

    @Test
    fun `queries around a point return just the entities and players within range`() {
        val c = Location(Host.world, -700.0, 70.0, -700.0)
        val item = c.dropItem(ItemStack(Material.STONE))
        val chicken = c.relative(3, 0, 0).spawn(EntityType.CHICKEN)
        val (ih, ch) = listOf(item.handler, chicken.handler)
        // The chicken sits 3 blocks along x, outside a range of 1, so only the item is found.
        assertEquals(listOf(item), c.entities(1.0, 1.0, 1.0).toList())
        assertEquals(listOf(ch), c.entitiesNMS(4.0, 1.0, 1.0) { it is Mob })
        // The item's handle is passed as the entity to leave out, which leaves the chicken.
        assertEquals(listOf(ch), Host.world.getEntitiesAround(-700.0, 70.0, -700.0, 4.0, ih))
        assertEquals(listOf(ih), Host.world.getEntitiesAround(-700.0, 70.0, -700.0, 4.0) { it is ItemEntity })
        assertEquals(listOf(ch), Host.world.getEntitiesAroundOf<Mob>(-700.0, 70.0, -700.0, 4.0))

        val p = Host.player.location.relative(0, 3, 0)
        assertTrue(Host.player in p.players(4.0))
        // The point is 3 above the player: a radius of 4 reaches them, 2 does not.
        assertFalse(Host.player in p.players(2.0))
    }
}
