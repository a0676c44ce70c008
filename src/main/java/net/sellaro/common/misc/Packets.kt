/*
 * Builds raw protocol packets as byte buffers and writes them straight to a player's Netty
 * channel, with no packet objects involved. Player overloads unwrap the CraftPlayer handle down to
 * its Connection, and Connection overloads route the write onto the channel's event loop. The
 * builder overloads allocate an unpooled buffer and write the VarInt packet id first, then run the
 * lambda, so the lambda must write only the payload fields, in protocol order.
 */
package net.sellaro.common.misc

import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import net.minecraft.network.Connection
import net.minecraft.network.FriendlyByteBuf
import org.bukkit.craftbukkit.entity.CraftPlayer
import org.bukkit.entity.Player

inline fun Channel.send(buffer: FriendlyByteBuf, flush: Boolean) {
    // With flush false the bytes stay queued in the channel until a later flush, so a batch of
    // sends can end with a single flushing one.
    if (flush) writeAndFlush(buffer) else write(buffer)
}

// Writes directly on the channel when already on its event loop, otherwise hands the write over to it
fun Connection.sendRawPacket(buffer: FriendlyByteBuf, flush: Boolean = true) {
    val loop = channel.eventLoop()
    if (loop.inEventLoop()) channel.send(buffer, flush)
    else loop.execute { channel.send(buffer, flush) }
}

inline fun Connection.sendRawPacket(
    packetId: Int, flush: Boolean = true,
    builder: FriendlyByteBuf.() -> Unit
) = sendRawPacket(FriendlyByteBuf(Unpooled.buffer()).apply {
    writeVarInt(packetId)
    builder()
}, flush)

fun Player.sendRawPacket(buffer: FriendlyByteBuf, flush: Boolean = true) =
    (this as CraftPlayer).handle.connection.connection.sendRawPacket(buffer, flush)

inline fun Player.sendRawPacket(
    packetId: Int, flush: Boolean = true,
    builder: FriendlyByteBuf.() -> Unit
) = sendRawPacket(FriendlyByteBuf(Unpooled.buffer()).apply {
    writeVarInt(packetId)
    builder()
}, flush)

inline fun buildRawPacket(packetId: Int,
    builder: FriendlyByteBuf.() -> Unit
) = FriendlyByteBuf(Unpooled.buffer()).apply {
    writeVarInt(packetId)
    builder()
}

inline fun FriendlyByteBuf.readString(limit: Int = Short.MAX_VALUE.toInt()): String =
    this.readUtf(limit)

inline fun FriendlyByteBuf.writeString(value: String): FriendlyByteBuf =
    this.writeUtf(value)
