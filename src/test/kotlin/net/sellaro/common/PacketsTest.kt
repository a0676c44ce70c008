/*
 * Checks that player helpers send the expected client packets, add and remove Netty pipeline
 * handlers, and send plugin messages on the right channels. Outbound traffic is read straight off
 * the player's connection channel through sent(), which drains every queued object. Each test
 * therefore drains what earlier calls left, then compares the exact sequence its own calls
 * produce. The plugin message test instead reads the player's recorded pluginMessages list and the
 * server messenger's registrations.
 */
package net.sellaro.common

import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelOutboundHandlerAdapter
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.protocol.game.*
import net.minecraft.network.protocol.game.ClientboundGameEventPacket as Ev
import net.minecraft.sounds.SoundSource
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.phys.Vec3
import net.sellaro.common.misc.*
import net.sellaro.common.pos.BlockPos
import org.bukkit.GameMode
import org.bukkit.Sound
import org.bukkit.craftbukkit.CraftSound
import org.bukkit.craftbukkit.potion.CraftPotionEffectType
import org.bukkit.plugin.messaging.PluginMessageListener
import org.bukkit.potion.PotionEffectType
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class PacketsTest {
    /**
     * The shared host player; its channel and recorded messages keep state between tests, which is
     * why each test drains or clears them first.
     */
    private val p = Host.player

    /**
     * Reads outbound objects until readOutbound returns null, so the call both returns the queue
     * and empties it.
     */
    private fun sent(): List<Any> = generateSequence { p.connection.channel.readOutbound<Any>() }.toList()

    /**
     * An empty outbound handler, used only as something to put into and take out of the pipeline.
     */
    class Probe : ChannelOutboundHandlerAdapter()

    @Test
    fun `packets and client effects reach the player's channel`() {
        // Drains earlier traffic so the list compared below holds only this test's packets.
        sent()
        val speed = CraftPotionEffectType.bukkitToMinecraftHolder(PotionEffectType.SPEED)
        p.title("<red>Hi", fadeIn = 5)
        p.clearTitle(false)
        p.sendPackets(ClientboundContainerClosePacket(9))
        p.closeScreen()
        p.deleteEntity(7)
        p.startRain(); p.endRain(); p.setRainStrength(.5f); p.setThunderStrength(1f)
        p.setClientGameMode(GameMode.SPECTATOR)
        p.addEffect(PotionEffectType.SPEED, duration = 20)
        p.removeEffect(PotionEffectType.SPEED, 3)
        p.applyImpulse(1.0, 2.0, 3.0); p.jump(.5)
        p.sendBlockBreakAnimation(BlockPos(10, 64, -3), 4)
        p.playSound(Sound.ENTITY_PLAYER_LEVELUP, volume = 2f)
        val id = p.entityId
        // The expected order follows the calls: title text, then its animation, with fade in 5
        // given and 40 and 20 coming from the unset parameters; closeScreen closes container 0;
        // spectator is sent as 3; the jump becomes a motion of 0.5 straight up; addEffect without
        // an amplifier sends 1.
        assertEquals(listOf(
            "Hi", ClientboundSetTitlesAnimationPacket(5, 40, 20), ClientboundClearTitlesPacket(false),
            ClientboundContainerClosePacket(9), ClientboundContainerClosePacket(0), listOf(7),
            Ev(Ev.START_RAINING, 0f), Ev(Ev.STOP_RAINING, 0f), Ev(Ev.RAIN_LEVEL_CHANGE, .5f), Ev(Ev.THUNDER_LEVEL_CHANGE, 1f), Ev(Ev.CHANGE_GAME_MODE, 3f),
            ClientboundUpdateMobEffectPacket(id, MobEffectInstance(speed, 20, 1, false, false, false), false),
            ClientboundRemoveMobEffectPacket(3, speed),
            ClientboundSetEntityMotionPacket(id, Vec3(1.0, 2.0, 3.0)), ClientboundSetEntityMotionPacket(id, Vec3(0.0, .5, 0.0)),
            ClientboundBlockDestructionPacket(71, net.minecraft.core.BlockPos(10, 64, -3), 4),
            listOf(CraftSound.bukkitToMinecraftHolder(Sound.ENTITY_PLAYER_LEVELUP), SoundSource.MASTER, id, 2f, 1f),
        ), sent().map {
            // Three packet types are compared through chosen fields instead of as whole objects:
            // the title by its plain text, the removal by its id list, the sound by its fields.
            when (it) {
                is ClientboundSetTitleTextPacket -> it.text.string
                is ClientboundRemoveEntitiesPacket -> it.entityIds.toList()
                is ClientboundSoundEntityPacket -> listOf(it.sound, it.source, it.id, it.volume, it.pitch)
                else -> it
            }
        })
        p.actionBar("<b>A"); p.setHeaderAndFooter("H", "§aF")
        // The plain text drops both the tag markup in "<b>A" and the § colour code in the footer.
        assertEquals(listOf("A", "H", "F"), listOf(p.actionBars.last(), p.playerListHeader, p.playerListFooter).map { it.serializeToPlainText() })
    }

    @Test
    fun `handlers go in and out of the channel, raw packets carry their id first`() {
        val ch = p.channel
        // b goes just before packet_handler and a just after it, while injectFirst and injectLast
        // put unnamed probes at the two ends.
        ch.injectBefore("packet_handler", "b", Probe()); ch.injectAfter("packet_handler", "a", Probe())
        ch.injectFirst(Probe()); ch.injectLast(Probe())
        // Netty's generated names for the unnamed probes contain '#', so the filter leaves only
        // the three named handlers in pipeline order.
        assertEquals(listOf("b", "packet_handler", "a"), ch.pipeline.names().filterNot { '#' in it })
        // handler<Probe>() yields the first Probe in the pipeline, which is the one added by
        // injectFirst.
        assertTrue(ch.pipeline.last() is Probe && ch.hasHandler("a") && ch.pipeline.first() === ch.handler<Probe>())
        // After a is ejected by name, three Probes remain; four typed ejects remove them all, and
        // the extra call on a pipeline with no Probe must not throw.
        ch.eject("a"); ch.eject<Probe>(); ch.eject<Probe>(); ch.eject<Probe>(); ch.eject<Probe>()
        assertFalse(ch.hasHandler("b") || ch.hasHandler("a") || ch.handler<Probe>() != null)
        sent()
        // A raw packet is a VarInt id followed by its body, so 300 takes two VarInt bytes, and
        // both buffers must be fully consumed once their fields are read.
        p.sendRawPacket(300) { writeInt(7) }
        p.connection.sendRawPacket(buildRawPacket(2) { writeString("hi") })
        val (a, b) = sent().map { FriendlyByteBuf(it as ByteBuf) }
        assertEquals(listOf(300, 7, 0), listOf(a.readVarInt(), a.readInt(), a.readableBytes()))
        assertEquals(listOf(2, "hi", 0), listOf(b.readVarInt(), b.readString(), b.readableBytes()))
    }

    @Test
    fun `plugin messages carry the bytes written, BungeeCord ones readUTF fields, registerChannel`() {
        // Clears messages left by other tests so index 0 is this test's first send.
        p.pluginMessages.clear()
        Host.server.messenger.registerOutgoingPluginChannel(Host.core, "c")
        p.sendPluginMessage("c") { it.writeByte(5) }
        // connectToServer and sendProxyMessage write payloads as a sequence of readUTF strings:
        // Connect and the server name, then Message, the target ALL and the text.
        p.connectToServer("lobby")
        Host.core.sendProxyMessage("hey")
        assertEquals("c", p.pluginMessages[0].key)
        assertArrayEquals(byteArrayOf(5), p.pluginMessages[0].value)
        val (connect, proxy) = p.pluginMessages.drop(1).map { it.value.toDataInput() }
        assertEquals(listOf("Connect", "lobby"), listOf(connect.readUTF(), connect.readUTF()))
        assertEquals(listOf("Message", "ALL", "hey"), listOf(proxy.readUTF(), proxy.readUTF(), proxy.readUTF()))
        val got = mutableListOf<String>()
        val listener = PluginMessageListener { ch, _, _ -> got += ch }
        val m = Host.server.messenger
        // RECEIVE registers only the incoming side and SEND only the outgoing side; with no mode
        // both sides are registered, as the two checks below show.
        Host.core.registerChannel("x:in", listener, Channel.RECEIVE)
        Host.core.registerChannel("x:out", listener, Channel.SEND)
        Host.core.registerChannel("x:both", listener)
        // Only incoming registrations reach the listener, so x:out is never recorded.
        listOf("x:in", "x:out", "x:both").forEach { m.dispatchIncomingMessage(p, it, byteArrayOf()) }
        assertEquals(listOf("x:in", "x:both"), got)
        assertEquals(listOf(false, true, true), listOf("x:in", "x:out", "x:both").map { m.isOutgoingChannelRegistered(Host.core, it) })
    }
}
