package net.sellaro.common.misc

import net.sellaro.common.Open
import org.bukkit.event.Event
import org.bukkit.event.HandlerList

/**
 * custom event with just no cancellation stuff
 * implement [Listener] elsewhere and registered [EventBase] with a method is fine
 */
@Open
abstract class EventBase(isAsync: Boolean = false): Event(isAsync) {
  /**
   * Bukkit asks each event instance for its handler list when dispatching.
   */
  override fun getHandlers(): HandlerList = HANDLERS

  companion object {
    /**
     * Bukkit looks up a static getHandlerList, so JvmStatic is required here.
     */
    @JvmStatic
    @Suppress("unused")
    fun getHandlerList(): HandlerList { return HANDLERS }
    
    /**
     * One list lives in this companion, so every subclass shares it.
     */
    private val HANDLERS = HandlerList()
  }
}
