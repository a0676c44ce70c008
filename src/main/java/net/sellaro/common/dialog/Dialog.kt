package net.sellaro.common.dialog

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap
import net.minecraft.nbt.CompoundTag
import net.sellaro.common.dialog.handler.DialogHandler
import net.sellaro.common.misc.channel
import net.sellaro.common.misc.eject
import net.sellaro.common.misc.injectBefore
import org.bukkit.entity.Player

/**
 * A dialog answered by [player]: a click's data holds its inputs, each handed to the
 * TypedInputCallback kept under its key in [inputs]. A [sync] dialog handles the click on the
 * server thread.
 */
open class Dialog(val player: Player, val sync: Boolean = true) {
    /**
     * Keyed by the input's name in the click data.
     */
    val inputs = Object2ObjectOpenHashMap<String, TypedInputCallback>()

    /**
     * Puts a DialogHandler for this dialog into the player's channel, before the server's packet
     * handler, so clicks and client ticks reach it.
     */
    open fun open() = player.channel.injectBefore("packet_handler", "dialog", DialogHandler(this))

    /**
     * Inputs missing from [data] are skipped; [id] is the clicked action's.
     */
    open fun onClick(id: String, data: CompoundTag) {
        // A present tag goes to the callback as it is; the callback may still skip a tag of the
        // wrong type.
        for ((key, callback) in inputs) data.get(key)?.let(callback::call)
    }

    /** Takes the dialog's handler out of the player's channel. */
    open fun close() = player.channel.eject<DialogHandler>()

    /**
     * Called on each client tick while the dialog is open; does nothing unless overridden.
     */
    open fun onTick() {}
}
