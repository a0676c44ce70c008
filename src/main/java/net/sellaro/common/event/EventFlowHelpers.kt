package net.sellaro.common.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.transformWhile
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerEvent
import org.bukkit.event.player.PlayerQuitEvent

/**
 * Permission is checked on each event, so granting or revoking it applies from the next event.
 */
fun <T : PlayerEvent> Flow<T>.requirePermission(permission: String): Flow<T> =
    filter { it.player.hasPermission(permission) }

fun <T : PlayerEvent> Flow<T>.requireOp(): Flow<T> =
    filter { it.player.isOp }

/**
 * Events from any other player are dropped without ending the flow. With [closeIfExit] the flow
 * ends once the player has quit: right after their own quit event, or at the first event that
 * arrives while they are offline.
 */
fun <T : PlayerEvent> Flow<T>.onlyFor(player: Player, closeIfExit: Boolean = true): Flow<T> =
	transformWhile {
		if(closeIfExit && !player.isOnline)
			return@transformWhile false
		if(it.player == player)
			emit(it)
		!closeIfExit || it !is PlayerQuitEvent || it.player != player
	}
