package net.sellaro.common.event

import it.unimi.dsi.fastutil.objects.Object2BooleanOpenHashMap
import kotlin.reflect.KClass
import net.sellaro.common.misc.cast
import org.bukkit.event.Event

class MultiEventFlowImplBuilder {

    @PublishedApi
    internal val events: Object2BooleanOpenHashMap<KClass<out Event>> =
        Object2BooleanOpenHashMap()

    fun <T : Event> on(eventClass: KClass<T>, handler: (T) -> Unit) {
        // Registering the same class again replaces the earlier entry.
        events[eventClass] = handler.cast()
    }

    inline fun <reified T : Event> on(noinline handler: (T) -> Unit) {
        events[T::class] = handler.cast()
    }

    /**
     * The flow gets this builder's map itself, so calling on() after build changes that flow's
     * events.
     */
    fun build(propagator: (event: Event) -> Unit): MultiEventFlowImpl = MultiEventFlowImpl(events, propagator)
}
