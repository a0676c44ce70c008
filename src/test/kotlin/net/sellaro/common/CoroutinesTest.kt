/*
 * Checks that the library's coroutine scopes, dispatcher and sync run their code on the primary
 * thread during server ticks. It also checks that delay counts 50 ms per tick, and that cancelling
 * a delayed coroutine cancels its scheduled task.
 */
package net.sellaro.common

import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import net.sellaro.common.misc.SyncCoroutineScope
import net.sellaro.common.misc.SyncDispatcher
import net.sellaro.common.misc.sync
import net.sellaro.common.misc.syncScope
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CoroutinesTest {
    class Scoped : Plugin(true)

    private val onMain get() = Host.server.isPrimaryThread

    /**
     * Starts the block on a new thread and waits for it, so any launch inside happens off the
     * primary thread.
     */
    private fun offThread(block: () -> Unit) = thread { block() }.join()

    @Test
    fun `a coroutine launched off the primary thread runs on it and delay(500) resumes after 10 ticks`() {
        Host.tick()
        val seen = mutableListOf<Boolean>()
        offThread { SyncCoroutineScope.launch { seen += onMain; delay(500); seen += onMain } }
        assertEquals(listOf<Boolean>(), seen)
        // The first tick runs the code up to the delay. 500 ms at 50 ms per tick is 10 ticks, so 9
        // more are too few and the 10th resumes it.
        Host.tick()
        assertEquals(listOf(true), seen)
        Host.tick(9)
        assertEquals(listOf(true), seen)
        Host.tick()
        assertEquals(listOf(true, true), seen)
    }

    @Test
    fun `a coroutine launched on the primary thread yields 10,000 times through the scheduler`() {
        Host.tick()
        var yields = 0
        SyncCoroutineScope.launch { repeat(10_000) { yield(); if (onMain) yields++ } }
        assertEquals(0, yields)
        // Even when launched on the primary thread, nothing runs before a tick, and each yield
        // waits one more tick.
        Host.tick(10_000)
        assertEquals(10_000, yields)
    }

    @Test
    fun `SyncDispatcher, syncScope, pluginScope and sync {} all run on the primary thread`() {
        Host.tick()
        val plugin = Host.load(Scoped::class.java, "coroutines-scoped")
        Host.server.pluginManager.enablePlugin(plugin)
        val seen = mutableListOf<Boolean>()
        offThread {
            CoroutineScope(SyncDispatcher).launch { seen += onMain }
            syncScope().launch { seen += onMain }
            plugin.pluginScope.launch { seen += onMain }
        }
        Host.tick()
        val waiting = thread { runBlocking { sync { seen += onMain } } }
        // runBlocking holds its thread until sync's block has run. So the server is ticked up to
        // 500 times, waiting 10 ms after each tick, until that thread ends.
        repeat(500) { if (waiting.isAlive) { Host.tick(); waiting.join(10) } }
        assertEquals(listOf(true, true, true, true), seen)
    }

    @Test
    fun `cancelling a delayed coroutine cancels its pending task and completes it`() {
        Host.tick()
        var resumed = false
        val job = SyncCoroutineScope.launch { delay(500); resumed = true }
        // The delay's task is the newest pending one.
        val task = Host.server.scheduler.pendingTasks.last()
        offThread { job.cancel() }
        Host.tick(10)
        assertTrue(task.isCancelled)
        assertFalse(resumed)
        assertTrue(job.isCompleted)
    }
}
