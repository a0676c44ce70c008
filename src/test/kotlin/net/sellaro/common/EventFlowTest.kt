/*
 * Tests the flows that turn Bukkit events into Kotlin Flow values. Each test starts collection on
 * an Unconfined scope, fires events with call, then checks two things: what the collector
 * received, and which plug-ins still own an EventFlow listener in that event's HandlerList.
 * Because collection runs inline, the listener is registered as soon as launch returns, so no
 * ticking is needed. Cancelling a job or the scope ends collection, and the handler-list checks
 * confirm that the listener is then gone.
 */
package net.sellaro.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import net.sellaro.common.event.EventFlow
import net.sellaro.common.event.eventFlow
import net.sellaro.common.event.multiEventFlow
import net.sellaro.common.event.onlyFor
import net.sellaro.common.event.requireOp
import net.sellaro.common.event.requirePermission
import net.sellaro.common.misc.call
import org.bukkit.event.Event
import org.bukkit.event.HandlerList
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class EventFlowTest {
    class Flows : Plugin()

    companion object {
        /**
         * Lazy, so the extra plug-in is loaded and enabled only on first use. It owns the receiver
         * forms such as plugin.eventFlow, which lets the handler-list checks tell its listeners
         * apart from the core's.
         */
        val plugin by lazy { Host.load(Flows::class.java, "flows").also { Host.server.pluginManager.enablePlugin(it) } }
    }

    /**
     * Unconfined runs each launched collector in the caller's thread up to its first suspension.
     * That is why events called right after launch are already delivered.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    /**
     * Starts collecting into a list and returns the list at once. The list fills as events arrive
     * and stops only when the scope is cancelled.
     */
    private fun <T> Flow<T>.collected() = mutableListOf<T>().also { got -> scope.launch { collect { got += it } } }

    /**
     * Gives the owning plug-in of each EventFlow listener on the list, in handler order. An empty
     * result means no flow is registered for that event.
     */
    private fun flowPlugins(list: HandlerList) = list.registeredListeners.filter { it.listener is EventFlow<*> }.map { it.plugin }

    @Test
    fun `eventFlow receives each event while collected and unregisters when collection ends`() {
        val got = mutableListOf<PlayerJoinEvent>()
        val job = scope.launch { plugin.eventFlow<PlayerJoinEvent>().collect { got += it } }
        assertEquals(listOf(plugin), flowPlugins(PlayerJoinEvent.getHandlerList()))
        // call returns the event it fired, so sent holds the exact instances that got should
        // contain.
        val sent = List(2) { PlayerJoinEvent(Host.player).call() }
        job.cancel()
        // Fired after cancel, so it must not reach got. The next line would fail with three events
        // if it did.
        PlayerJoinEvent(Host.player).call()
        assertEquals(sent, got)
        assertEquals(emptyList<Any>(), flowPlugins(PlayerJoinEvent.getHandlerList()))
    }

    @Test
    fun `player, filter, permission, op and onlyFor forms drop the others, receiver-less forms use the core`() {
        val op = Host.server.joinPlayer("Oppy").apply { isOp = true }
        val plain = Host.server.joinPlayer("Plain")
        try {
            // Five flows collect the same join event: one for a given player, one with a filter
            // block, and three using requirePermission, requireOp and onlyFor.
            val forOp = eventFlow<PlayerJoinEvent>(op).collected()
            val filtered = eventFlow<PlayerJoinEvent> { player == plain }.collected()
            val perm = eventFlow<PlayerJoinEvent>().requirePermission("flows.use").collected()
            val ops = eventFlow<PlayerJoinEvent>().requireOp().collected()
            val only = eventFlow<PlayerJoinEvent>().onlyFor(plain).collected()
            // None of these calls names a plug-in, so all five listeners are registered under
            // Host.core.
            assertEquals(List(5) { Host.core }, flowPlugins(PlayerJoinEvent.getHandlerList()))
            val a = PlayerJoinEvent(op).call()
            val b = PlayerJoinEvent(plain).call()
            // Trace: event a (op) passes forOp, perm and ops, since op passes the permission and
            // op checks. Event b (plain) passes only the filter and onlyFor(plain).
            assertEquals(listOf(listOf(a), listOf(b), listOf(a), listOf(a), listOf(b)), listOf(forOp, filtered, perm, ops, only))
        } finally {
            // Cancelling the scope ends all five collectors before both players leave.
            scope.cancel()
            Host.server.quitPlayer(op)
            Host.server.quitPlayer(plain)
        }
    }

    @Test
    fun `onlyFor ends after the player's own quit, or at the next event once they are offline, unless asked not to`() {
        val dee = Host.server.joinPlayer("Dee")
        val eve = Host.server.joinPlayer("Eve")
        // onlyFor(dee) on quit events is expected to close after Dee's own quit. onlyFor(eve) on
        // join events is expected to close at the next event once Eve is offline. The third flow,
        // with closeIfExit = false, is expected to stay open.
        val quits = eventFlow<PlayerQuitEvent>().onlyFor(dee).collected()
        val joins = eventFlow<PlayerJoinEvent>().onlyFor(eve).collected()
        val kept = eventFlow<PlayerQuitEvent>().onlyFor(dee, closeIfExit = false).collected()
        try {
            val byEve = PlayerJoinEvent(eve).call()
            Host.server.quitPlayer(dee)
            // The kept flow still holds Dee's quit event, so single() yields the exact instance
            // that quits must also have received.
            val deeQuit = kept.single()
            Host.server.quitPlayer(eve)
            // Eve is offline by now, so this join closes the joins flow without adding the event;
            // joins keeps only byEve.
            PlayerJoinEvent(eve).call()
            assertEquals(listOf(listOf(deeQuit), listOf(byEve)), listOf(quits, joins))
            // Only the kept flow remains registered for quits. The closed quit and join flows have
            // both unregistered.
            assertEquals(listOf(Host.core), flowPlugins(PlayerQuitEvent.getHandlerList()))
            assertEquals(emptyList<Any>(), flowPlugins(PlayerJoinEvent.getHandlerList()))
        } finally {
            scope.cancel()
        }
    }

    @Test
    fun `multiEventFlow runs each handler for its own event type and emits both`() {
        val handled = mutableListOf<String>()
        val got = mutableListOf<Event>()
        val job = scope.launch {
            // One flow serves several event types. Each on block runs only for its own type, and
            // every matching event is also emitted to the collector.
            plugin.multiEventFlow {
                on<PlayerJoinEvent> { handled += "join" }
                on<PlayerQuitEvent> { handled += "quit" }
            }.collect { got += it }
        }
        // Quit is fired before join, so the handled order shows that handlers run in call order
        // rather than in declaration order.
        val sent = listOf(PlayerQuitEvent(Host.player).call(), PlayerJoinEvent(Host.player).call())
        job.cancel()
        assertEquals(listOf("quit", "join"), handled)
        assertEquals(sent, got)
        // Cancelling the job removes the listeners for both event types.
        assertEquals(emptyList<Any>(), flowPlugins(PlayerJoinEvent.getHandlerList()) + flowPlugins(PlayerQuitEvent.getHandlerList()))
    }
}
