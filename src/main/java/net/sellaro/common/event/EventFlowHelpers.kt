package net.sellaro.common.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerEvent

/**
 * Permission is checked on each event, so granting or revoking it applies from the next event.
 */
fun <T : PlayerEvent> Flow<T>.requirePermission(permission: String): Flow<T> =
    filter { it.player.hasPermission(permission) }

fun <T : PlayerEvent> Flow<T>.requireOp(): Flow<T> =
    filter { it.player.isOp }

/**
 * Events from any other player are dropped without ending the flow, so collection continues until
 * the upstream flow ends.
 */
fun <T : PlayerEvent> Flow<T>.onlyFor(player: Player, closeIfExit: Boolean = true): Flow<T> =
	flow { collect {
		if(it.player != player)
			return@collect
		emit(it)
	} }
