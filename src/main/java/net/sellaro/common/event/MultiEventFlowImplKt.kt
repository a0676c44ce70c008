/*
 * Turns builder-configured event handlers into a cold Flow: each collection builds a
 * MultiEventFlowImpl, registers it with this plugin and unregisters it once the flow is cancelled
 * or closed.
 */
@file:JvmName("MultiEventFlowImplKt")

package net.sellaro.common.event

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.bukkit.event.Event
import org.bukkit.event.EventPriority
import org.bukkit.plugin.Plugin

fun Plugin.multiEventFlow(
    priority: EventPriority = EventPriority.NORMAL,
    ignoreCancelled: Boolean = false,
    block: MultiEventFlowImplBuilder.() -> Unit
): Flow<Event> = callbackFlow<Event> {
    val executor = MultiEventFlowImplBuilder()
        .apply(block)
        .build {
            try {
                val result = trySend(it)
                // trySend fails when the channel buffer is full or closed, and the flow is then
                // closed with that cause.
                if (result.isFailure) {
                    val error = result.exceptionOrNull()
                    close(error)
                }
            } catch (ex: Exception) {
                close(ex)
            }
        }
    // Registering comes before awaitClose, which keeps the listener active for as long as the flow
    // is collected.
    executor.register(this@multiEventFlow, priority, ignoreCancelled)
    awaitClose {
        executor.unregister()
    }
}
