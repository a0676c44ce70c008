/*
 * Observes serverbound packets for an open dialog: custom click actions call its click callback
 * and then close it, and client tick-end packets call its tick callback.
 */
package net.sellaro.common.dialog.handler

import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import kotlin.jvm.optionals.getOrNull
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag
import net.minecraft.network.protocol.common.ServerboundCustomClickActionPacket
import net.minecraft.network.protocol.game.ServerboundClientTickEndPacket
import net.sellaro.common.dialog.Dialog
import net.sellaro.common.misc.SchedulersBukkit

class DialogHandler(var dialog: Dialog) : ChannelInboundHandlerAdapter() {
    override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
        when (msg) {
            is ServerboundCustomClickActionPacket -> {
                handleClick(msg)
            }

            is ServerboundClientTickEndPacket -> {
                handleTick(msg)
            }
        }
        // Every message is forwarded, so the rest of the pipeline still receives the packets that
        // this handler only observes.
        super.channelRead(ctx, msg)
    }

    fun handleClick(packet: ServerboundCustomClickActionPacket) {
        // A click with no payload, or with a payload that is not a compound tag, is dropped
        // without calling the dialog.
        val data: Tag = packet.payload.getOrNull() ?: return
        if (data !is CompoundTag) return
        // Non-sync dialogs run their click callback directly on the channel's event-loop thread.
        if (!dialog.sync) {
            dialog.onClick(packet.id.path, data)
            dialog.close()
        } else {
            // Sync dialogs are handled on the server thread on the next tick
            SchedulersBukkit.runNextTick {
                dialog.onClick(packet.id.path, data)
                dialog.close()
            }
        }
    }

    fun handleTick(packet: ServerboundClientTickEndPacket) {
        dialog.onTick()
    }
}
