package net.sellaro.common.misc

import java.util.concurrent.TimeUnit
import net.sellaro.common.corePlugin

/**
 * Runs blocks on the main server thread through the core plugin's scheduler.
 */
object SchedulersBukkit {

    /**
     * Runs at once when already on the main thread, otherwise on the next tick.
     */
    fun sync(block: () -> Unit) {
        // Running inline on the main thread keeps the block in order with the caller and saves a
        // tick.
        if (isPrimaryThread()) block() else runNextTick(block)
    }

    fun runNextTick(block: () -> Unit) {
        // Needs corePlugin to be set, which CorePlugin.onInit does.
        corePlugin.sync(block)
    }
}

/**
 * 50 ms a tick, so 2 seconds give 40 ticks; anything below a tick gives 0.
 */
fun TimeUnit.toTicks(duration: Long): Long = toMillis(duration) / 50
