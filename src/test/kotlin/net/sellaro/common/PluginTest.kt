/*
 * Checks the Plugin base class lifecycle through a Probe subclass that records each hook in the
 * order it runs. Loading runs onInit, enabling runs onStart, onPostStart follows 40 ticks later,
 * and disabling runs onStop. A plug-in disabled inside onStart skips the post-start hook. The
 * tests also check that a scoped plug-in's coroutine scope is cancelled on disable and launches
 * again after re-enabling, and that the core plug-in is set as corePlugin.
 */
package net.sellaro.common

import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PluginTest {

    /**
     * open, so DisablingProbe can reuse the recording hooks.
     */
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
        // After 39 ticks post start is still pending; the 40th tick, 2 seconds at 20 ticks a
        // second, runs it.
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
        // 41 ticks pass the 40-tick mark, so postStart is absent for a reason other than timing.
        Host.tick(41)
        assertEquals(listOf("init", "start", "stop"), plugin.calls)
    }

    @Test
    fun `disabling a scoped plug-in cancels its coroutines, and once enabled again its scope launches`() {
        val plugin = Host.load(CoroutinesTest.Scoped::class.java, "scoped-stop")
        Host.server.pluginManager.enablePlugin(plugin)
        // An endless yielding loop that can only end through cancellation.
        val job = plugin.pluginScope.launch { while (true) yield() }
        Host.tick()
        Host.server.pluginManager.disablePlugin(plugin)
        Host.tick()
        assertTrue(job.isCancelled && job.isCompleted)
        Host.server.pluginManager.enablePlugin(plugin)
        var ran = false
        // After re-enabling, the scope runs the launched block before launch returns, so ran is
        // already true.
        plugin.pluginScope.launch { ran = true }
        assertTrue(ran)
    }

    @Test
    fun `the core plug-in loaded from plugin yml is set as corePlugin`() {
        assertEquals(Host.core, corePlugin)
    }
}
