/*
 * A registered IUpdater must run once per Host.tick and see CURRENT_TICK as the server tick: start
 * is read after register, so two ticks record start + 1 and start + 2, and none follows
 * unregister.
 */
package net.sellaro.common

import net.minecraft.server.MinecraftServer
import net.sellaro.common.interfaces.CURRENT_TICK
import net.sellaro.common.interfaces.IUpdater
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class UpdaterTest {
    @Test
    fun `a registered updater ticks each tick until unregistered, CURRENT_TICK follows the server`() {
        Host.tick()
        val ticks = mutableListOf<Int>()
        val updater = object : IUpdater { override fun onTick() { ticks += CURRENT_TICK } }
        updater.register()
        val start = MinecraftServer.currentTick
        Host.tick(2)
        updater.unregister()
        Host.tick()
        assertEquals(listOf(start + 1, start + 2), ticks)
    }
}
