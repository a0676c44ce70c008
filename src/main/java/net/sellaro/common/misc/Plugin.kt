/*
 * Shortcut extensions for a Bukkit plugin that register and unregister listeners, schedule
 * main-thread (sync) or off-thread (async) tasks, and print prefixed, colored lines to the
 * console. Scheduling overloads convert delay and period from the given unit with toTicks before
 * passing them to the scheduler, so callers give clock time, defaulting to milliseconds.
 */
package net.sellaro.common.misc

import org.bukkit.event.HandlerList
import org.bukkit.event.Listener
import org.bukkit.plugin.Plugin
import org.bukkit.scheduler.BukkitTask
import java.util.concurrent.TimeUnit

fun Plugin.registerEvents(vararg listeners: Listener) {
    val pm = pluginManager
    listeners.forEach { pm.registerEvents(it, this) }
}

/**
 * Removes every listener this plugin registered, across all handler lists.
 */
fun Plugin.unregisterEvents() = HandlerList.unregisterAll(this)

fun unregisterEvents(vararg listeners: Listener) {
    listeners.forEach(HandlerList::unregisterAll)
}

fun Listener.unregister() = HandlerList.unregisterAll(this)

fun Plugin.sync(block: () -> Unit): BukkitTask =
    scheduler.runTask(this, Runnable(block))

fun Plugin.sync(delay: Long, unit: TimeUnit = TimeUnit.MILLISECONDS, block: () -> Unit): BukkitTask =
    scheduler.runTaskLater(this, Runnable(block), unit.toTicks(delay))

/**
 * The delay is the wait before the first run and the period is the gap between later runs, both in
 * the given unit.
 */
fun Plugin.sync(delay: Long, period: Long, unit: TimeUnit = TimeUnit.MILLISECONDS, block: () -> Unit): BukkitTask =
    scheduler.runTaskTimer(this, Runnable(block), unit.toTicks(delay), unit.toTicks(period))

fun Plugin.async(block: () -> Unit): BukkitTask =
    scheduler.runTaskAsynchronously(this, Runnable(block))

fun Plugin.async(delay: Long, unit: TimeUnit = TimeUnit.MILLISECONDS, block: () -> Unit): BukkitTask =
    scheduler.runTaskLaterAsynchronously(this, Runnable(block), unit.toTicks(delay))

fun Plugin.async(delay: Long, period: Long, unit: TimeUnit = TimeUnit.MILLISECONDS, block: () -> Unit): BukkitTask =
    scheduler.runTaskTimerAsynchronously(this, Runnable(block), unit.toTicks(delay), unit.toTicks(period))

/**
 * Empty messages print nothing; the three log functions share the prefix and differ only in the
 * color code placed before the message.
 */
fun logInfo(message: String) {
    if (message.isNotEmpty()) console.sendMessage("§4§l[SELLARO] §f$message")
}

fun logWarning(message: String) {
    if (message.isNotEmpty()) console.sendMessage("§4§l[SELLARO] §e$message")
}

fun logError(message: String) {
    if (message.isNotEmpty()) console.sendMessage("§4§l[SELLARO] §c$message")
}
