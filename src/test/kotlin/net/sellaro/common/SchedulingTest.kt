/*
 * Drives the scheduling, event and logging helpers through the test host, where server ticks
 * advance only when Host.tick is called, so each run lands on a known tick. Tick positions are
 * measured from MinecraftServer.currentTick at the start of a test, because other tests advance
 * that counter too. Listeners are registered under a plug-in loaded and enabled in the host, and
 * log output is read back from the console sender's recorded messages.
 */
package net.sellaro.common

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import net.kyori.adventure.text.Component.text
import net.minecraft.server.MinecraftServer
import net.sellaro.common.misc.EventBase
import net.sellaro.common.misc.async
import net.sellaro.common.misc.call
import net.sellaro.common.misc.logError
import net.sellaro.common.misc.logInfo
import net.sellaro.common.misc.logWarning
import net.sellaro.common.misc.registerEvents
import net.sellaro.common.misc.sync
import net.sellaro.common.misc.unregister
import net.sellaro.common.misc.unregisterEvents
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class SchedulingTest {
    class Owner : Plugin()
    class Ping : EventBase()
    class Counter : Listener {
        var n = 0
        @EventHandler fun on(e: Ping) { n++ }
    }

    @Test
    fun `sync runs next tick, delayed after its ticks, repeating every period until cancelled`() {
        val start = MinecraftServer.currentTick
        val runs = mutableListOf<String>()
        Host.core.sync { runs += "now@${MinecraftServer.currentTick - start}" }
        Host.core.sync(100) { runs += "later@${MinecraftServer.currentTick - start}" }
        val timer = Host.core.sync(100, 150) { runs += "every@${MinecraftServer.currentTick - start}" }
        Host.tick(6)
        timer.cancel()
        Host.tick(6)
        // The expected list puts a delay of 100 on tick 2 and a period of 150 at every 3 ticks:
        // runs at 2 and 5 fall in the first six ticks, the next one, 8, comes after cancel, so the
        // second six ticks add nothing.
        assertEquals(listOf("now@1", "later@2", "every@2", "every@5"), runs)
    }

    @Test
    fun `async runs off the primary thread, the delayed form after its ticks`() {
        Host.tick()
        val onMain = LinkedBlockingQueue<Boolean>()
        Host.core.async { onMain += Host.server.isPrimaryThread }
        assertEquals(false, onMain.poll(5, SECONDS))
        Host.core.async(50) { onMain += Host.server.isPrimaryThread }
        // No tick runs during this short wait, so the delayed task must not have started yet; wall
        // time alone does not release it.
        assertNull(onMain.poll(100, MILLISECONDS))
        Host.tick()
        assertEquals(false, onMain.poll(5, SECONDS))
    }

    @Test
    fun `registered listeners get events until Listener unregister, unregisterEvents or the plug-in's unregisterEvents`() {
        val owner = Host.load(Owner::class.java, "scheduling-owner")
        Host.server.pluginManager.enablePlugin(owner)
        val (a, b, c) = List(3) { Counter() }
        owner.registerEvents(a, b, c)
        Ping().call()
        a.unregister()
        Ping().call()
        unregisterEvents(b)
        Ping().call()
        owner.unregisterEvents()
        Ping().call()
        // a counts only the first Ping, b the first two and c three; the fourth, sent after the
        // plug-in-wide unregisterEvents, reaches none.
        assertEquals(listOf(1, 2, 3), listOf(a.n, b.n, c.n))
    }

    @Test
    fun `log lines reach the console with their prefix, empty ones print nothing`() {
        val log = Host.server.consoleSender.messages
        val before = log.size
        logInfo("i"); logWarning("w"); logError("e"); logInfo(""); logWarning(""); logError("")
        // Each level gets its own colour code after the shared prefix, and the three empty lines
        // add no entries.
        assertEquals(listOf("§fi", "§ew", "§ce").map { text("§4§l[SELLARO] $it") }, log.drop(before))
    }
}
