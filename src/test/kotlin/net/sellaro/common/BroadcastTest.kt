/*
 * Checks that every broadcast overload reaches both online players. It compares only the messages
 * that arrived after the counts taken at the start.
 */
package net.sellaro.common

import net.sellaro.common.misc.broadcast
import net.sellaro.common.misc.toComponent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BroadcastTest {
    @Test
    fun `each broadcast overload reaches every online player once per message`() {
        // Joins a second player, who quits in finally so that later tests again see only
        // Host.player online.
        val alex = Host.server.joinPlayer("Alex")
        try {
            val players = listOf(Host.player, alex)
            val before = players.map { it.messages.size }
            broadcast("one")
            broadcast("two", "three")
            broadcast(listOf("four"))
            // The lambda is called once per player, so each player gets their own name.
            broadcast { "five ${it.name}" }
            players.broadcast { "seven" }
            players.toTypedArray().broadcast { "eight" }
            // The expected texts are turned into components so they match what the players store.
            assertEquals(listOf("one", "two", "three", "four", "five Steve", "seven", "eight").map { it.toComponent() },
                Host.player.messages.drop(before[0]))
            assertEquals(listOf("one", "two", "three", "four", "five Alex", "seven", "eight").map { it.toComponent() },
                alex.messages.drop(before[1]))
        } finally {
            Host.server.quitPlayer(alex)
        }
    }
}
