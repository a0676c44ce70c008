package net.sellaro.common.event

import it.unimi.dsi.fastutil.objects.Object2BooleanMap
import kotlin.reflect.KClass
import net.sellaro.common.misc.cast
import net.sellaro.common.misc.getHandlerList
import org.bukkit.event.Event
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.plugin.Plugin

/**
 * Only the map keys, the event types, are read here.
 */
interface MultiEventFlow : EventFlow<Event> {
	val events: Object2BooleanMap<KClass<out Event>>

	override fun register(plugin: Plugin, priority: EventPriority, ignoreCancelled: Boolean) {
		for (eventClass in events.keys) {
			// Casting to Nothing never completes, so this aborts on the first event type
			cast<Nothing>()
		}
	}

	/**
	 * Every key in events is visited, including those whose boolean is false; a null handler list
	 * means that event type is skipped.
	 */
	override fun unregister() {
		events.keys.forEach { eventClass ->
			getHandlerList(eventClass)?.unregister(this as Listener)
		}
	}
}
