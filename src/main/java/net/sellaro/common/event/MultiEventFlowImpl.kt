/*
 * Forwards a Bukkit event to propagator only when its exact runtime class is a key of events, so
 * subclasses of listed classes are skipped.
 */
package net.sellaro.common.event

import it.unimi.dsi.fastutil.objects.Object2BooleanMap
import kotlin.reflect.KClass
import org.bukkit.event.Event
import org.bukkit.event.Listener

open class MultiEventFlowImpl(
    override val events: Object2BooleanMap<KClass<out Event>>,
    val propagator: (event: Event) -> Unit
) : MultiEventFlow {

    override fun execute(listener: Listener, event: Event) {
        if (event::class in events) {
            // Event classes flagged true are only delivered once
            val shouldCloseChannel = events.getBoolean(event::class)
            if (shouldCloseChannel) {
                // The class is removed before propagator runs, so if propagator fires the same
                // class again, that event is no longer delivered.
                events.removeBoolean(event::class)
            }
            propagator(event)
        }
    }
}
