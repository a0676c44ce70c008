/*
 * Base for cancellable events, with a flag that starts false. getHandlers and the static
 * getHandlerList both return one companion HandlerList that every subclass shares.
 */
package net.sellaro.common.misc

import org.bukkit.event.Cancellable
import org.bukkit.event.HandlerList

abstract class CancellableEvent(isAsync: Boolean = false) : Cancellable, EventBase(isAsync) {

    private var isCancelled = false
    override fun isCancelled() = isCancelled
    override fun setCancelled(cancelled: Boolean) {
        isCancelled = cancelled
    }

    override fun getHandlers() = HANDLERS

    companion object {
        private val HANDLERS: HandlerList = HandlerList()

        @JvmStatic
        fun getHandlerList(): HandlerList = HANDLERS
    }
}
