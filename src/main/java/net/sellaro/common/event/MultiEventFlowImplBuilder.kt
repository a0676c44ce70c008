/*
 * Collects handlers for each event class through on, then build wraps them into a
 * MultiEventFlowImpl that receives this builder's own events map, not a copy.
 */
package net.sellaro.common.event

import it.unimi.dsi.fastutil.objects.Object2BooleanOpenHashMap
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap
import kotlin.reflect.KClass
import net.sellaro.common.misc.cast
import org.bukkit.event.Event

class MultiEventFlowImplBuilder {

    @PublishedApi
    internal val events: Object2BooleanOpenHashMap<KClass<out Event>> =
        Object2BooleanOpenHashMap()

    @PublishedApi
    internal val handlers: Object2ObjectOpenHashMap<KClass<out Event>, (Event) -> Unit> =
        Object2ObjectOpenHashMap()

    fun <T : Event> on(eventClass: KClass<T>, handler: (T) -> Unit) {
        // Every class is flagged false, so flows built here keep all classes after their first
        // event; calling on again for one class replaces its earlier handler.
        events[eventClass] = false
        handlers[eventClass] = handler.cast()
    }

    inline fun <reified T : Event> on(noinline handler: (T) -> Unit) = on(T::class, handler)

    fun build(propagator: (event: Event) -> Unit): MultiEventFlowImpl = MultiEventFlowImpl(events) {
        // The handler for the event's exact class runs first, if there is one, then propagator
        // gets the same event.
        handlers[it::class]?.invoke(it)
        propagator(it)
    }
}
