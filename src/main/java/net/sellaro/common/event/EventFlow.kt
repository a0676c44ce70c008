/*
 * A Bukkit event executor and listener whose registration with a plugin is controlled through
 * register and unregister.
 */
package net.sellaro.common.event

import net.sellaro.common.Open
import org.bukkit.event.Event
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.plugin.EventExecutor
import org.bukkit.plugin.Plugin

@Open
interface EventFlow<out T : Event> : EventExecutor, Listener {
    fun register(plugin: Plugin, priority: EventPriority = EventPriority.NORMAL, ignoreCancelled: Boolean = false)
    fun unregister()
}
