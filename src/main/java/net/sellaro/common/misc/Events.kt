/*
 * Adds helpers for firing Bukkit events, reading click details from interact and inventory events,
 * and registering listeners without annotations. Registration looks up the event class's
 * HandlerList reflectively and adds a RegisteredListener to it directly. When no list is found,
 * the Boolean overload returns false and the EventFlow overload returns null. The KClass overloads
 * only forward to the Class versions.
 */
package net.sellaro.common.misc

import kotlin.reflect.KClass
import net.sellaro.common.event.EventFlow
import org.bukkit.entity.Player
import org.bukkit.event.Cancellable
import org.bukkit.event.Event
import org.bukkit.event.EventPriority
import org.bukkit.event.HandlerList
import org.bukkit.event.Listener
import org.bukkit.event.block.Action
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.inventory.EquipmentSlot
import org.bukkit.plugin.EventExecutor
import org.bukkit.plugin.Plugin
import org.bukkit.plugin.RegisteredListener

/**
 * Returns the same event after dispatch, so changes made by handlers, such as cancellation, can be
 * read from it.
 */
fun <T : Event> T.call() = apply {
    pluginManager.callEvent(this)
}

fun <T> T.callIsCancelled() where T : Event, T : Cancellable
    = call().isCancelled

inline val PlayerInteractEvent.isLeftClick
    get() = action == Action.LEFT_CLICK_AIR || action == Action.LEFT_CLICK_BLOCK

inline val PlayerInteractEvent.isRightClick
    get() = action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK

inline val PlayerInteractEvent.isPhysicalAction
    get() = action == Action.PHYSICAL

/**
 * Throws ClassCastException if the clicker is a HumanEntity that is not a Player.
 */
inline val InventoryClickEvent.player
    get() = whoClicked as Player

inline val PlayerInteractEvent.isMainHand
    get() = hand == EquipmentSlot.HAND

inline val PlayerInteractEvent.isOffHand
get() = hand == EquipmentSlot.OFF_HAND

// Bukkit events expose their handler list through a static getHandlerList method
val <T : Event> Class<T>.handlerList get() = try {
    // The receiver is null because the method is static. Any failure, including a missing method,
    // yields null.
    getMethod("getHandlerList").invoke(null) as HandlerList
} catch (e: Throwable) {
    null
}

fun <T : Event> Class<T>.registerListener(listener: RegisteredListener): Boolean {
    val handlers = this.handlerList ?: return false
    handlers.register(listener)
    return true
}

fun <T : Event> Class<out T>.registerListener(plugin: Plugin, eventFlow: EventFlow<T>, priority: EventPriority = EventPriority.NORMAL, ignoreCancelled: Boolean = false): RegisteredListener? {
    val handlers = this.handlerList ?: return null
    // The flow object must implement both Listener and EventExecutor, or these casts throw
    // ClassCastException.
    return RegisteredListener(eventFlow as Listener, eventFlow as EventExecutor, priority, plugin, ignoreCancelled).apply {
        handlers.register(this)
    }
}

val <T : Event> KClass<T>.handlerList get() = java.handlerList

fun <T : Event> KClass<T>.registerListener(listener: RegisteredListener): Boolean
    = java.registerListener(listener)

fun <T : Event> KClass<T>.registerListener(plugin: Plugin, eventFlow: EventFlow<T>, priority: EventPriority = EventPriority.NORMAL, ignoreCancelled: Boolean = false): RegisteredListener?
    = java.registerListener(plugin, eventFlow, priority, ignoreCancelled)
