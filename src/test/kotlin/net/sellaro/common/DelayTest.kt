/*
 * Checks DelayRegistry's named delays for each UUID: expiry, reading back and removal. It also
 * checks the player helpers, which keep delays until the player quits.
 */
package net.sellaro.common

import java.util.UUID
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import net.sellaro.common.misc.DelayRegistry
import net.sellaro.common.misc.addDelay
import net.sellaro.common.misc.getDelay
import net.sellaro.common.misc.isDelayExpired
import net.sellaro.common.time.EmptyDelay
import net.sellaro.common.time.ExpiredDelay
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class DelayTest {
    @Test
    fun `a delay is not expired until its duration has passed, expired ones read as ExpiredDelay and are dropped`() {
        val id = UUID.randomUUID()
        val long = DelayRegistry.put(id, "long", 1.hours)
        DelayRegistry.put(id, "short", 5.milliseconds)
        assertFalse(DelayRegistry.isExpired(id, "long"))
        assertSame(long, DelayRegistry[id, "long"])
        // Sleeping 10 ms passes the 5 ms delay but not the hour-long one.
        Thread.sleep(10)
        assertTrue(DelayRegistry.isExpired(id, "short"))
        assertTrue(DelayRegistry.contains(id, "short"))
        // An expired entry stays until it is read. The read returns ExpiredDelay and drops the
        // entry.
        assertSame(ExpiredDelay, DelayRegistry[id, "short"])
        assertFalse(DelayRegistry.contains(id, "short"))
        DelayRegistry.remove(id, "long")
        // A removed name reads as EmptyDelay, which counts as expired.
        assertSame(EmptyDelay, DelayRegistry[id, "long"])
        assertTrue(DelayRegistry.isExpired(id, "long"))
    }

    @Test
    fun `player delays live in the registry until the player quits`() {
        val player = Host.server.joinPlayer("Dana")
        val kit = player.addDelay("kit", 1.hours)
        // 3,600,000 ms is the same hour as 1.hours, given here as a Long.
        player.addDelay("heal", 3_600_000L)
        assertSame(kit, player.getDelay("kit"))
        assertFalse(player.isDelayExpired("heal"))
        assertEquals(setOf("kit", "heal"), DelayRegistry.getDelays(player.uniqueId)?.keys)
        Host.server.quitPlayer(player)
        // Quitting removes all of the player's delays, so a later read finds them expired.
        assertNull(DelayRegistry.getDelays(player.uniqueId))
        assertTrue(player.isDelayExpired("kit"))
    }
}
