/*
 * Coroutine helpers bound to SyncDispatcher: syncScope builds a new scope on it, and sync suspends
 * the caller while running action there.
 */
@file:JvmName("CoroutinesBukkit")

package net.sellaro.common.misc

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

fun syncScope() = CoroutineScope(SyncDispatcher)

suspend fun <T> CoroutineScope.sync(action: suspend CoroutineScope.() -> T) {
    withContext(SyncDispatcher, action)
}
