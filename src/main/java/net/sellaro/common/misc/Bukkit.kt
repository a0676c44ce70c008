/*
 * Top-level shortcuts to the running Bukkit server, its console, scheduler, plugin manager and the
 * underlying Minecraft server, plus helpers that send text to players. Each getter calls its
 * static accessor again on every use. The broadcast overloads either send fixed strings to all
 * online players or build a per-player message through a lambda and deliver it with msg.
 */
package net.sellaro.common.misc

import net.minecraft.core.RegistryAccess
import net.minecraft.server.MinecraftServer
import org.bukkit.Bukkit
import org.bukkit.Server
import org.bukkit.command.ConsoleCommandSender
import org.bukkit.craftbukkit.CraftServer
import org.bukkit.entity.Player
import org.bukkit.plugin.PluginManager
import org.bukkit.scheduler.BukkitScheduler

inline val server: Server get() = Bukkit.getServer()

/**
 * The cast throws ClassCastException if the running server is not a CraftServer.
 */
inline val craftServer: CraftServer get() = Bukkit.getServer() as CraftServer

inline val console: ConsoleCommandSender get() = Bukkit.getConsoleSender()

inline val scheduler: BukkitScheduler get() = Bukkit.getScheduler()

inline val pluginManager: PluginManager get() = Bukkit.getPluginManager()

fun isPrimaryThread(): Boolean = Bukkit.isPrimaryThread()

inline val minecraftServer: MinecraftServer get() = MinecraftServer.getServer()

inline val registryAccess: RegistryAccess.Frozen get() = MinecraftServer.getServer().registryAccess()

fun broadcast(message: String) {
    // Converted once outside the loop, so every player receives the same component.
    val msg = message.toComponent()
    server.onlinePlayers.forEach {
        it.sendMessage(msg)
    }
}

/**
 * Each string is broadcast on its own, so players get one message per entry, in order.
 */
fun broadcast(vararg messages: String) = messages.forEach { broadcast(it) }

fun broadcast(messages: Iterable<String>) =
    messages.asSequence().forEach { broadcast(it) }

/**
 * The default players list is evaluated at each call, and the lambda runs once per player.
 */
inline fun broadcast(
    players: Iterable<Player> = Bukkit.getOnlinePlayers(), message: (Player) -> String
) = players.forEach { it.msg(message(it)) }

fun Collection<Player>.broadcast(
    message: (Player) -> String
) = this.forEach { it.msg(message(it)) }

fun Array<out Player>.broadcast(
    message: (Player) -> String
) = this.toList().forEach { it.msg(message(it)) }
