/*
 * Subscribes one listener to several event types: register attaches it for each key class of
 * events, and unregister detaches it from each class's handler list, so the keys must not change
 * between the two calls.
 */
package net.sellaro.common.event

import it.unimi.dsi.fastutil.objects.Object2BooleanMap
import kotlin.reflect.KClass
import net.sellaro.common.misc.cast
import net.sellaro.common.misc.handlerList
import net.sellaro.common.misc.registerListener
import org.bukkit.event.Event
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.plugin.Plugin

interface MultiEventFlow : EventFlow<Event> {
	val events: Object2BooleanMap<KClass<out Event>>

	override fun register(plugin: Plugin, priority: EventPriority, ignoreCancelled: Boolean) {
		for (eventClass in events.keys) {
			eventClass.cast<KClass<Event>>().registerListener(plugin, this, priority, ignoreCancelled)
		}
	}

	override fun unregister() {
		// Classes whose handler list is null are skipped rather than failing.
		events.keys.forEach { eventClass ->
			eventClass.handlerList?.unregister(this as Listener)
		}
	}
}
