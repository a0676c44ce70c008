/*
 * A singleton PluginDispatcher built from corePlugin, used by SyncCoroutineScope.
 */
package net.sellaro.common.misc

import net.sellaro.common.PluginDispatcher
import net.sellaro.common.corePlugin

object SyncDispatcher : PluginDispatcher(corePlugin)
