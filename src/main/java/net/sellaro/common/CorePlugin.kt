package net.sellaro.common

import net.sellaro.common.misc.DelayRegistry
import net.sellaro.common.misc.registerEvents

/**
 * The library loaded into the server as a plug-in: it is the [corePlugin] that the dispatchers,
 * schedulers and event flows run on.
 */
class CorePlugin : Plugin() {

  override fun onInit() {
    // Set first, so the dispatchers and schedulers that read corePlugin find this instance.
    corePlugin = this
  }

  override fun onStart() {
    // Registered so DelayRegistry hears player events; a quitting player's delays are dropped.
    registerEvents(DelayRegistry)
    // Player.connectToServer and Player.sendPluginMessage send as this plug-in.
    server.messenger.registerOutgoingPluginChannel(this, "BungeeCord")
  }
}
