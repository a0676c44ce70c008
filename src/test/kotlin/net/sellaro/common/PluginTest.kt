package net.sellaro.common

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PluginTest {

    open class Probe : Plugin() {
        val calls = mutableListOf<String>()
        override fun onInit() { calls += "init" }
        override fun onStart() { calls += "start" }
        override fun onPostStart() { calls += "postStart" }
        override fun onStop() { calls += "stop" }
    }

    class DisablingProbe : Probe() {
        override fun onStart() {
            super.onStart()
            server.pluginManager.disablePlugin(this)
        }
    }

    @Test
    fun `lifecycle runs init, start, post start after 2 s of ticks, and stop`() {
        val plugin = Host.load(Probe::class.java, "probe")
        assertEquals(listOf("init"), plugin.calls)
        Host.server.pluginManager.enablePlugin(plugin)
        Host.tick(39)
        assertEquals(listOf("init", "start"), plugin.calls)
        Host.tick()
        assertEquals(listOf("init", "start", "postStart"), plugin.calls)
        Host.server.pluginManager.disablePlugin(plugin)
        assertEquals(listOf("init", "start", "postStart", "stop"), plugin.calls)
    }

    @Test
    fun `a plug-in disabled in onStart never gets onPostStart`() {
        val plugin = Host.load(DisablingProbe::class.java, "disabling")
        Host.server.pluginManager.enablePlugin(plugin)
        Host.tick(41)
        assertEquals(listOf("init", "start", "stop"), plugin.calls)
    }

    @Test
    fun `the core plug-in loaded from plugin yml is set as corePlugin`() {
        assertEquals(Host.core, corePlugin)
    }
}
