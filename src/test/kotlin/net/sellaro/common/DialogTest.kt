/*
 * Checks dialogs over Host.player's embedded channel. A click packet feeds the dialog's typed
 * inputs, a tick-end packet calls onTick, and a handled click takes the handler out of the
 * pipeline. A sync dialog waits for the next server tick, while an async one handles a click at
 * once.
 */
package net.sellaro.common

import io.netty.channel.embedded.EmbeddedChannel
import java.util.Optional
import net.minecraft.nbt.ByteTag
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.StringTag
import net.minecraft.nbt.Tag
import net.minecraft.network.protocol.common.ServerboundCustomClickActionPacket
import net.minecraft.network.protocol.game.ServerboundClientTickEndPacket
import net.minecraft.resources.Identifier
import net.sellaro.common.dialog.Dialog
import net.sellaro.common.dialog.TypedInputCallback.BooleanCallback
import net.sellaro.common.dialog.TypedInputCallback.FloatCallback
import net.sellaro.common.dialog.TypedInputCallback.SingleOptionCallback
import net.sellaro.common.dialog.TypedInputCallback.StringCallback
import net.sellaro.common.dialog.handler.DialogHandler
import net.sellaro.common.misc.channel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class DialogTest {
    /**
     * Records the clicked action and every value a callback receives in got, so each test compares
     * a single map.
     */
    class Probe(sync: Boolean) : Dialog(Host.player, sync) {
        val got = mutableMapOf<String, Any>()
        init {
            inputs["agree"] = BooleanCallback { got["agree"] = it }
            inputs["name"] = StringCallback { got["name"] = it }
            inputs["volume"] = FloatCallback { got["volume"] = it }
            // Only the option "hard" has a callback here.
            inputs["mode"] = SingleOptionCallback().apply { callbacks["hard"] = { got["mode"] = it } }
        }
        override fun onClick(id: String, data: CompoundTag) { got["click"] = id; super.onClick(id, data) }
        override fun onTick() { got["tick"] = true }
    }

    private val channel = Host.player.channel as EmbeddedChannel

    /**
     * The packet must come out of the pipeline unchanged, so the handler passes packets on after
     * looking at them.
     */
    private fun send(packet: Any) {
        channel.writeInbound(packet)
        assertEquals(packet, channel.readInbound<Any>())
    }

    /**
     * The action id is "shop:confirm", but onClick receives only its path, "confirm".
     */
    private fun click(payload: Tag) = send(ServerboundCustomClickActionPacket(Identifier.fromNamespaceAndPath("shop", "confirm"), Optional.of(payload)))

    @Test
    fun `a click on a sync dialog feeds its typed inputs on the next tick, then closes it`() {
        val dialog = Probe(sync = true).apply { open() }
        click(CompoundTag().apply { putBoolean("agree", true); putString("name", "Bob"); putFloat("volume", 0.5F); putString("mode", "hard") })
        // Nothing is handled before the tick.
        assertEquals(emptyMap<String, Any>(), dialog.got)
        Host.tick()
        assertEquals(mapOf("click" to "confirm", "agree" to true, "name" to "Bob", "volume" to 0.5F, "mode" to "hard"), dialog.got)
        assertNull(channel.pipeline().get(DialogHandler::class.java))
    }

    @Test
    fun `an async dialog handles a click at once, skips a mistyped option, ignores non-compound payloads, ticks`() {
        val dialog = Probe(sync = false).apply { open() }
        // A payload that is not a compound is ignored, and the dialog stays open.
        click(StringTag.valueOf("no compound"))
        send(ServerboundClientTickEndPacket())
        assertEquals(mapOf<String, Any>("tick" to true), dialog.got)
        assertNotNull(channel.pipeline().get(DialogHandler::class.java))
        // The option arrives as a byte instead of a string, so no mode callback runs. The click is
        // still recorded and the dialog closes.
        click(CompoundTag().apply { put("mode", ByteTag.valueOf(true)) })
        assertEquals(setOf("tick", "click"), dialog.got.keys)
        assertNull(channel.pipeline().get(DialogHandler::class.java))
    }
}
