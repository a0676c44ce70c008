/*
 * An empty Bukkit Listener class that declares no event handlers.
 */
package net.sellaro.common.misc

import org.bukkit.event.Listener

class StandardListener : Listener
