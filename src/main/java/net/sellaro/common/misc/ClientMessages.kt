/*
 * Builds plugin-message payloads with Guava byte streams and sends them either to every online
 * player or through one player's connection, mostly on the BungeeCord channel. Each BungeeCord
 * helper writes a subchannel name and then its arguments as UTF strings inside buildClientMessage.
 * It then passes the bytes to sendBungeeCordMessage, which routes through sendClientMessage.
 * Channels must be registered with registerChannel before messages are sent or received on them.
 */
package net.sellaro.common.misc

import com.google.common.io.ByteArrayDataInput
import com.google.common.io.ByteArrayDataOutput
import com.google.common.io.ByteStreams
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin
import org.bukkit.plugin.messaging.PluginMessageListener

/**
 * Runs the block against a fresh output and returns exactly the bytes it wrote, so an empty block
 * yields an empty array.
 */
inline fun buildClientMessage(block: ByteArrayDataOutput.() -> Unit): ByteArray {
    val out = ByteStreams.newDataOutput()
    block(out)

   return  out.toByteArray()
}

fun ByteArray.toDataInput(): ByteArrayDataInput = ByteStreams.newDataInput(this)
/**
 * Sizes the buffer to the array and copies the array in, so later writes append after the existing
 * bytes.
 */
fun ByteArray.toDataOutput(): ByteArrayDataOutput {
    return ByteStreams.newDataOutput(this.size).also {
        it.write(this)
    }
}

fun Plugin.sendClientMessage(channel: String, message: ByteArray, allPlayers: Boolean = true) {
    if (allPlayers){
        server.sendPluginMessage(
            this,
            channel,
            message
        )
    }
    else {
        // With nobody online there is no connection to carry the message, so it is dropped without
        // an error.
        val firstPlayer = Bukkit.getServer().onlinePlayers.firstOrNull() ?: return
        firstPlayer.sendPluginMessage(
            this,
            channel,
            message
        )
    }
}


/**
 * Defaults to one player, so the payload goes out once rather than once per online player.
 */
fun Plugin.sendBungeeCordMessage(message: ByteArray, allPlayers: Boolean = false){
    sendClientMessage(
        "BungeeCord",
        message,
        allPlayers
    )
}

fun Player.connectToServer(server: String) {
    sendPluginMessage("BungeeCord", buildClientMessage {
        writeUTF("Connect") // BungeeCord subchannel
        writeUTF(server) // Target server name
    })
}

fun Plugin.sendProxyMessage(message: String, player: String? = null){
    sendBungeeCordMessage(
        buildClientMessage {
            writeUTF( "Message")
            // A null player becomes "ALL", which targets every player on the proxy.
            writeUTF( player ?: "ALL")
            writeUTF( message)
        }
    )
}

fun Plugin.sendPlayerCountMessage(server: String){
    sendBungeeCordMessage(
        buildClientMessage {
            writeUTF("PlayerCount")
            writeUTF(server)
        }
    )
}

fun Plugin.sendPlayerListMessage(server: String){
    sendBungeeCordMessage(
        buildClientMessage {
            writeUTF("PlayerList")
            writeUTF(server)
        }
    )
}

fun Plugin.sendGetServersMessage(){
    sendBungeeCordMessage(
        buildClientMessage {
            writeUTF("GetServers")
        }
    )
}

/**
 * RECEIVE and BOTH attach the listener, while SEND registers the outgoing channel only and ignores
 * the listener.
 */
fun Plugin.registerChannel(channel: String, listener: PluginMessageListener, type: Channel = Channel.BOTH){
    val messenger = server.messenger
    when (type){
        Channel.RECEIVE -> messenger.registerIncomingPluginChannel(this, channel, listener)
        Channel.SEND -> messenger.registerOutgoingPluginChannel(this, channel)
        Channel.BOTH -> {
            messenger.registerIncomingPluginChannel(this, channel, listener)
            messenger.registerOutgoingPluginChannel(this, channel)
        }
    }
}
