/*
 * Checks how commands run in each execution mode and that CommandExecutionEvent can see and stop
 * them. ran records only the commands the server logs during its block. The third Command value is
 * false for a plain player run and true for console and op runs. Host.player is shared, so a test
 * that changes its op flag resets it.
 */
package net.sellaro.common

import net.sellaro.common.misc.CommandExecutionEvent
import net.sellaro.common.misc.CommandExecutionMode.CONSOLE
import net.sellaro.common.misc.CommandExecutionMode.PLAYER_ALL_PERMS
import net.sellaro.common.misc.CommandExecutionMode.PLAYER_OP
import net.sellaro.common.misc.executeCommand
import net.sellaro.common.misc.executeCommandAsOp
import net.sellaro.common.misc.registerEvents
import net.sellaro.common.misc.unregister
import org.bukkit.craftbukkit.CraftServer.Command
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CommandsTest {
    private val steve = Host.player

    private fun ran(block: () -> Unit): List<Command> {
        val before = Host.server.commands.size
        block()
        return Host.server.commands.drop(before)
    }

    @Test
    fun `PLAYER runs as the player, CONSOLE as the console, PLAYER_OP as op on the next tick only`() {
        // Steve starts without op, so the op and all-permission runs below wait for the next tick.
        steve.isOp = false
        assertEquals(listOf(Command(steve, "a", false)), ran { executeCommand("a", steve) })
        assertEquals(listOf(Command(Host.server.consoleSender, "b", true)), ran { steve.executeCommand("b", CONSOLE) })
        assertEquals(listOf<Command>(), ran { steve.executeCommandAsOp("c"); PLAYER_ALL_PERMS.execute("d", steve) })
        // The tick runs both deferred commands in the order they were called, and Steve is not
        // left as op afterwards.
        assertEquals(listOf(Command(steve, "c", true), Command(steve, "d", true)), ran { Host.tick() })
        assertFalse(steve.isOp)
    }

    @Test
    fun `an op player runs PLAYER_OP at once and stays op`() {
        steve.isOp = true
        try {
            assertEquals(listOf(Command(steve, "e", true)), ran { PLAYER_OP.execute("e", steve) })
            assertTrue(steve.isOp)
        } finally {
            steve.isOp = false
        }
    }

    @Test
    fun `executeCommand fires CommandExecutionEvent first and a cancelled one runs nothing`() {
        val seen = mutableListOf<String>()
        val listener = object : Listener {
            // Records each event's command, player name and mode, and cancels only "no".
            @EventHandler fun on(e: CommandExecutionEvent) {
                seen += "${e.command} ${e.player?.name} ${e.mode}"
                e.isCancelled = e.command == "no"
            }
        }
        Host.core.registerEvents(listener)
        try {
            assertEquals(listOf<Command>(), ran { executeCommand("no", steve) })
            // With a null player and CONSOLE, the record shows "null" as the name.
            assertEquals(listOf(Command(Host.server.consoleSender, "yes", true)), ran { executeCommand("yes", null, CONSOLE) })
            // callEvent = false runs the command without firing the event, so seen gains no third
            // entry.
            assertEquals(1, ran { executeCommand("quiet", steve, callEvent = false) }.size)
            assertEquals(listOf("no Steve PLAYER", "yes null CONSOLE"), seen)
        } finally {
            listener.unregister()
        }
    }
}
