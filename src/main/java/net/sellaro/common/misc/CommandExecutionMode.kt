/*
 * Runs a command in one of four modes: as the player, as the player with temporary op, or as the
 * console. Each mode overrides execute, and PLAYER_ALL_PERMS simply delegates to PLAYER_OP.
 */
package net.sellaro.common.misc

import org.bukkit.Bukkit
import org.bukkit.entity.Player

enum class CommandExecutionMode {
    PLAYER {
        override fun execute(command: String, player: Player?) {
            // A null player means the command is silently skipped.
            player?.performCommand(command)
        }
    },

    PLAYER_OP {
        override fun execute(command: String, player: Player?) {
            if (player == null) return

            val wasOp = player.isOp
            if (wasOp) {
                player.performCommand(command)
            } else {
                // On the next tick, grant op only for the duration of the command, then revoke it
                SchedulersBukkit.runNextTick {
                    // Op is read again inside the task because it may change before the task runs,
                    // and only op granted here is removed.
                    val hadOp = player.isOp
                    if (!hadOp) {
                        player.isOp = true
                    }
                    try {
                        player.performCommand(command)
                    } finally {
                        if (!hadOp) {
                            player.isOp = false
                        }
                    }
                }
            }
        }
    },

    CONSOLE {
        override fun execute(command: String, player: Player?) {
            // The player argument is ignored because the console sender runs the command.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command)
        }
    },

    PLAYER_ALL_PERMS {
        override fun execute(command: String, player: Player?) {
            PLAYER_OP.execute(command, player)
        }
    };

    abstract fun execute(command: String, player: Player?)
}
