/*
 * A process-wide scope on SyncDispatcher whose SupervisorJob stops one failing child from
 * cancelling the others.
 */
package net.sellaro.common.misc

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

object SyncCoroutineScope : CoroutineScope {
    override val coroutineContext = SyncDispatcher + SupervisorJob()
}
