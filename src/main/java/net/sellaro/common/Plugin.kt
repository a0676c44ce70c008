/*
 * Base plugin class that routes Bukkit's load, enable and disable callbacks into the onInit,
 * onStart, onPostStart and onStop hooks. On load, a scoped plugin first gets pluginScope from
 * createCoroutineContext, and only then does onInit run. On enable, onStart runs; if the plugin is
 * still enabled right after that, onPostStart is queued through sync for two seconds later. On
 * disable, onStop runs before the scope's child coroutines are cancelled.
 */
package net.sellaro.common

import net.sellaro.common.misc.sync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import org.bukkit.entity.Player
import org.bukkit.event.Listener
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.plugin.messaging.PluginMessageListener
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

@Open
abstract class Plugin(val scoped: Boolean = false) : JavaPlugin(), Listener, PluginMessageListener {

  /**
   * Assigned in onLoad only when scoped is true; reading it on an unscoped plugin throws
   * UninitializedPropertyAccessException.
   */
  lateinit var pluginScope: CoroutineScope

  open fun onInit() {
    // Call at first
  }

  open fun onStart() {
    // After startup
  }

  open fun onPostStart() {
    // 2 seconds after startup, if still enabled
  }

  open fun onStop() {
    // Call only onDisable()
  }

  /**
   * The SupervisorJob keeps one failing child coroutine from cancelling its siblings.
   */
  open fun createCoroutineContext(): CoroutineContext {
    return PluginDispatcher(this) + SupervisorJob()
  }

  @Deprecated("Prefer use onInit()", ReplaceWith("onInit"), level = DeprecationLevel.HIDDEN)
  override fun onLoad() {
    if (scoped) {
      pluginScope = CoroutineScope(createCoroutineContext())
    }
    onInit()
  }

  @Deprecated("Prefer use onStart()", ReplaceWith("onStart"), level = DeprecationLevel.HIDDEN)
  override fun onEnable() {
    onStart()

    if (isEnabled) {
      sync(2, TimeUnit.SECONDS) {
        onPostStart()
      }
    }
  }

  @Deprecated("Prefer use onStop()", ReplaceWith("onStop"), level = DeprecationLevel.HIDDEN)
  override fun onDisable() {
    onStop()
    // The scope's coroutines stop with the plug-in; the scope itself stays usable for a re-enable.
    if (scoped) pluginScope.coroutineContext.cancelChildren()
  }

  override fun onPluginMessageReceived(channel: String, player: Player, data: ByteArray) {
    // NOTHING
  }

}
