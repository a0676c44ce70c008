package net.sellaro.common.event

import kotlin.reflect.KClass
import kotlin.reflect.full.safeCast
import org.bukkit.event.Event
import org.bukkit.event.Listener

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
