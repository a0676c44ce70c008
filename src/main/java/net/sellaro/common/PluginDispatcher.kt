/*
 * A coroutine dispatcher that runs work on the server's primary thread. Blocks are queued with
 * SchedulersBukkit.runNextTick. A delay is served by a plugin.sync task that resumes the
 * continuation unless it is no longer active, and cancelling the continuation cancels that task.
 */
package net.sellaro.common

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import net.sellaro.common.misc.SchedulersBukkit
import net.sellaro.common.misc.isPrimaryThread
import net.sellaro.common.misc.sync
import org.bukkit.plugin.Plugin
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

@Open
@OptIn(InternalCoroutinesApi::class)
open class PluginDispatcher(val plugin: Plugin) : CoroutineDispatcher(), Delay {

  /**
   * A coroutine already on the primary thread continues in place; one on any other thread is
   * dispatched.
   */
  override fun isDispatchNeeded(context: CoroutineContext): Boolean {
    return !isPrimaryThread()
  }

  override fun dispatch(context: CoroutineContext, block: Runnable) {
    // Always queued, even on the primary thread: running the block in place would nest coroutines.
    SchedulersBukkit.runNextTick {
      block.run()
    }
  }

  override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
    val task = plugin.sync(timeMillis) {
      if (continuation.isActive) {
        continuation.resume(Unit)
      }
    }
    continuation.invokeOnCancellation {
      task.cancel()
    }
  }

}
