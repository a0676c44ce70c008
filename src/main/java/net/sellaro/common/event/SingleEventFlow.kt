/*
 * Gives single-class event flows a default register and unregister that both work through helpers
 * on eventClass.
 */
package net.sellaro.common.event

import kotlin.reflect.KClass
import net.sellaro.common.misc.handlerList
import net.sellaro.common.misc.registerListener
import org.bukkit.event.Event
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.plugin.Plugin

interface SingleEventFlow<T : Event> : EventFlow<T> {

    val eventClass: KClass<T>

    override fun register(plugin: Plugin, priority: EventPriority, ignoreCancelled: Boolean) {
        eventClass.registerListener(plugin, this, priority, ignoreCancelled)
    }

    override fun unregister() {
        // If eventClass has no handler list, the safe call makes unregister do nothing.
        eventClass.handlerList?.unregister(this as Listener)
    }
}
