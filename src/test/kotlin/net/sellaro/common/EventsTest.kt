/*
 * Checks two things. First, events built on EventBase or CancellableEvent reach a listener
 * registered through registerEvents when fired with call, and callIsCancelled reports the flag the
 * listener set. Second, the PlayerInteractEvent flags are checked against every pair of action and
 * equipment slot.
 */
package net.sellaro.common

import net.sellaro.common.misc.CancellableEvent
import net.sellaro.common.misc.EventBase
import net.sellaro.common.misc.call
import net.sellaro.common.misc.callIsCancelled
import net.sellaro.common.misc.isLeftClick
import net.sellaro.common.misc.isMainHand
import net.sellaro.common.misc.isOffHand
import net.sellaro.common.misc.isPhysicalAction
import net.sellaro.common.misc.isRightClick
import net.sellaro.common.misc.registerEvents
import net.sellaro.common.misc.unregister
import org.bukkit.event.Event
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.block.Action
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.inventory.EquipmentSlot
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class EventsTest {
    class Ping : EventBase()
    /**
     * The cancel field tells the listener what to set isCancelled to, so one class covers both
     * outcomes.
     */
    class Poke(val cancel: Boolean) : CancellableEvent()
    class Hears : Listener {
        val got = mutableListOf<Event>()
        @EventHandler fun on(e: Ping) { got += e }
        /**
         * The event is recorded before the flag is set, so cancelled events also appear in got.
         */
        @EventHandler fun on(e: Poke) { got += e; e.isCancelled = e.cancel }
    }

    @Test
    fun `custom events reach their listeners through call, callIsCancelled reports a cancel`() {
        val listener = Hears()
        Host.core.registerEvents(listener)
        try {
            val (ping, cancelled, kept) = Triple(Ping(), Poke(true), Poke(false))
            // call returns the same instance it fired.
            assertSame(ping, ping.call())
            assertTrue(cancelled.callIsCancelled())
            assertFalse(kept.callIsCancelled())
            assertEquals(listOf(ping, cancelled, kept), listener.got)
        } finally {
            // Unregistered in finally so the listener does not stay on the Ping and Poke handlers
            // if an assertion fails.
            listener.unregister()
        }
    }

    @Test
    fun `interact flags read the action and the hand`() {
        // Covers every Action with every EquipmentSlot, including slots that are not hands, where
        // both hand flags must be false. The expected values come from the enum names, so for
        // example LEFT_CLICK_AIR and LEFT_CLICK_BLOCK both count as a left click.
        for (a in Action.values()) for (h in EquipmentSlot.values()) {
            val e = PlayerInteractEvent(Host.player, a, h)
            assertEquals(
                listOf(a.name.startsWith("LEFT"), a.name.startsWith("RIGHT"), a == Action.PHYSICAL, h == EquipmentSlot.HAND, h == EquipmentSlot.OFF_HAND),
                listOf(e.isLeftClick, e.isRightClick, e.isPhysicalAction, e.isMainHand, e.isOffHand))
        }
    }
}
