/*
 * Carries a command, its optional player and execution mode, and is cancellable.
 */
package net.sellaro.common.misc

import org.bukkit.entity.Player

open class CommandExecutionEvent(
    val command: String,
    val player: Player?,
    val mode: CommandExecutionMode
): CancellableEvent()
