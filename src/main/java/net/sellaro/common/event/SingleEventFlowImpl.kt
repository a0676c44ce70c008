package net.sellaro.common.event

import kotlin.reflect.KClass
import kotlin.reflect.full.safeCast
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import net.sellaro.common.corePlugin
import org.bukkit.entity.Player
import org.bukkit.event.Event
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerEvent
import org.bukkit.plugin.Plugin

open class SingleEventFlowImpl<T : Event>(
    override val eventClass: KClass<T>,
    val onEvent: (T) -> Unit
) : SingleEventFlow<T> {

    /**
     * safeCast also accepts subclasses of eventClass; any other event is dropped silently.
     */
    override fun execute(listener: Listener, event: Event) {
        (eventClass.safeCast(event) ?: return).let(onEvent)
    }
}

/**
 * Returns a [Flow] of [Event]s of type [T] that will be emitted when the specified listener's method is invoked.
 *
 * @param priority The priority that will be used to create the listener.
 * @param ignoreCancelled If [true] the listener will only get called if the event is not canceled.
 */
inline fun <reified T : Event> Plugin.eventFlow(
    priority: EventPriority = EventPriority.NORMAL,
    ignoreCancelled: Boolean = false
): Flow<T>  = callbackFlow {
    // T::class needs the reified type, so the executor listens for exactly the requested event
    // class.
    val executor = SingleEventFlowImpl(T::class) { event ->
        trySend(event).onFailure {
            // trySend never suspends, which keeps the event callback non-blocking. A failed send
            // closes the flow instead of losing events unnoticed.
            close(it)
        }
    }
    // Registration happens inside the producer block, so the listener exists only while the flow
    // is being collected. A flow that is never collected registers nothing.
    executor.register(this@eventFlow, priority, ignoreCancelled)
    // awaitClose keeps the producer alive until the collector cancels or the channel closes. It
    // then unregisters the listener so that it does not outlive the flow.
    awaitClose { executor.unregister() }
}

/**
 * Returns a [Flow] of [PlayerEvent]s of type [T], that are specifically related to the given [forPlayer],
 * will be emitted when the specified listener's method is invoked.
 *
 * Keep in mind that even you register the listener for a specific player, it will filter it out by looking
 * for the players [UUID][Player.getUniqueId],
 * so the simple comparing of [equalsIdentity][Any.equals] may fail.
 *
 * @param forPlayer The player that will be used to filter the events.
 * @param priority The priority that will be used to create the listener.
 * @param ignoreCancelled If [true] the listener will only get called if the event is not canceled.
 */
inline fun <reified T : PlayerEvent> Plugin.eventFlow(
    forPlayer: Player,
    priority: EventPriority = EventPriority.NORMAL,
    ignoreCancelled: Boolean = false
): Flow<T> {
    // Only the UUID is captured, so the flow keeps no reference to the Player object and matches
    // the player's events even if a different Player instance is passed in later, for example
    // after a rejoin.
    val id = forPlayer.uniqueId
    return callbackFlow {
        val executor = SingleEventFlowImpl(T::class) { event ->
            if (event.player.uniqueId == id)
            // Without braces, the if guards only this trySend chain. Events from other players are
            // dropped silently and never close the flow.
            trySend(event).onFailure {
                // trySend fails when the channel is closed or its buffer is full. The flow is then
                // closed with that cause, so a slow collector ends the flow rather than stalling
                // the server thread that fired the event.
                close(it)
            }
        }
        executor.register(this@eventFlow, priority, ignoreCancelled)
        awaitClose { executor.unregister() }
    }
}

/**
 * Returns a [Flow] of [Event]s of type [T] that matches the [filter],
 * will be emitted when the specified listener's method is invoked.
 *
 * @param priority The priority that will be used to create the listener.
 * @param ignoreCancelled If [true] the listener will only get called if the event is not canceled.
 * @param filter The filter the [Event]s will get filtered by. Only [Event]s that pass this filter will be emitted.
 */
inline fun <reified T : Event> Plugin.eventFlow(
    priority: EventPriority = EventPriority.NORMAL,
    ignoreCancelled: Boolean = false,
    crossinline filter: T.() -> Boolean
): Flow<T> = callbackFlow {
    // The filter runs on the thread that fires the event, before anything is buffered. A costly
    // filter slows event dispatch itself.
    val executor = SingleEventFlowImpl(T::class) { event ->
        if (event.filter())
            trySend(event).onFailure {
                close(it)
            }
    }
    executor.register(this@eventFlow, priority, ignoreCancelled)
    // Unregistering here also runs when the flow is closed from inside the callback after a failed
    // send.
    awaitClose { executor.unregister() }
}

/**
 * Returns a [Flow] of [Event]s of type [T] that will be emitted when the specified listener's method is invoked.
 *
 * @param priority The priority that will be used to create the listener.
 * @param ignoreCancelled If [true] the listener will only get called if the event is not canceled.
 */
inline fun <reified T : Event> eventFlow(
    priority: EventPriority = EventPriority.NORMAL,
    ignoreCancelled: Boolean = false
): Flow<T> = corePlugin.eventFlow(priority, ignoreCancelled)

/**
 * Returns a [Flow] of [PlayerEvent]s of type [T], that are specifically related to the given [forPlayer],
 * will be emitted when the specified listener's method is invoked.
 *
 * Keep in mind that even you register the listener for a specific player, it will filter it out by looking
 * for the players [UUID][Player.getUniqueId],
 * so the simple comparing of [equalsIdentity][Any.equals] may fail.
 *
 * @param forPlayer The player that will be used to filter the events.
 * @param priority The priority that will be used to create the listener.
 * @param ignoreCancelled If [true] the listener will only get called if the event is not canceled.
 */
inline fun <reified T : PlayerEvent> eventFlow(
    forPlayer: Player,
    priority: EventPriority = EventPriority.NORMAL,
    ignoreCancelled: Boolean = false
): Flow<T> = corePlugin.eventFlow(forPlayer, priority, ignoreCancelled)

/**
 * Returns a [Flow] of [Event]s of type [T] that matches the [filter],
 * will be emitted when the specified listener's method is invoked.
 *
 * @param priority The priority that will be used to create the listener.
 * @param ignoreCancelled If [true] the listener will only get called if the event is not canceled.
 * @param filter The filter the [Event]s will get filtered by. Only [Event]s that pass this filter will be emitted.
 */
inline fun <reified T : Event> eventFlow(
    priority: EventPriority = EventPriority.NORMAL,
    ignoreCancelled: Boolean = false,
    crossinline filter: T.() -> Boolean
): Flow<T> = corePlugin.eventFlow(priority, ignoreCancelled, filter)
