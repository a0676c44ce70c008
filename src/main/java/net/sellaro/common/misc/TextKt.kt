/*
 * Sends text to any CommandSender, one message per string. The overloads without placeholders
 * convert each string with toComponent. Those with a Map or Pair placeholders build a resolver
 * through createResolver and deserialize each string with MiniMessage against it. Overloads that
 * take several messages build the resolver once and reuse it for every line.
 */
@file:JvmName("TextKt")

package net.sellaro.common.misc

import net.kyori.adventure.text.minimessage.MiniMessage
import org.bukkit.command.CommandSender

fun CommandSender.msg(text: String) {
    sendMessage(text.toComponent())
}

fun CommandSender.msg(vararg messages: String) {
    for (msg in messages) {
        sendMessage(msg.toComponent())
    }
}

fun CommandSender.msg(text: Iterable<String>) {
    for (msg in text) {
        sendMessage(msg.toComponent())
    }
}

fun CommandSender.msg(text: String, placeholders: Map<String, String>) {
    sendMessage(MiniMessage.miniMessage().deserialize(text, createResolver(placeholders)))
}

fun CommandSender.msg(placeholders: Map<String, String>, vararg messages: String) {
    // The resolver is built once before the loop, so every message is resolved against the same
    // placeholder set.
    val resolver = createResolver(placeholders)

    for (msg in messages) {
        sendMessage(MiniMessage.miniMessage().deserialize(msg, resolver))
    }
}

fun CommandSender.msg(text: Iterable<String>, placeholders: Map<String, String>) {
    val resolver = createResolver(placeholders)

    for (msg in text) {
        sendMessage(MiniMessage.miniMessage().deserialize(msg, resolver))
    }
}

fun CommandSender.msg(text: String, vararg placeholders: Pair<String, String>) {
    sendMessage(MiniMessage.miniMessage().deserialize(text, createResolver(placeholders)))
}

/**
 * Placeholders come as an array here because the messages take the vararg slot; an empty messages
 * list sends nothing.
 */
fun CommandSender.msg(placeholders: Array<out Pair<String, String>>, vararg messages: String) {
    val resolver = createResolver(placeholders)

    for (msg in messages) {
        sendMessage(MiniMessage.miniMessage().deserialize(msg, resolver))
    }
}

fun CommandSender.msg(text: Iterable<String>, vararg placeholders: Pair<String, String>) {
    val resolver = createResolver(placeholders)

    for (msg in text) {
        sendMessage(MiniMessage.miniMessage().deserialize(msg, resolver))
    }
}
