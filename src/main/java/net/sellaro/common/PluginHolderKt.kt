/*
 * Holds a global plugin reference; it must be assigned before it is first read, or the lateinit
 * access throws.
 */
package net.sellaro.common

import org.bukkit.plugin.Plugin

lateinit var corePlugin: Plugin
