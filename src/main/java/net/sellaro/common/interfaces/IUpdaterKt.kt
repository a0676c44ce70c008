/*
 * Reads the server's current tick and uses reflection to expose its tickables list, which
 * unregister edits.
 */
@file:JvmName("IUpdaterKt")

package net.sellaro.common.interfaces

import java.lang.reflect.Field

import net.minecraft.server.MinecraftServer
import net.sellaro.common.misc.field

val CURRENT_TICK: Int
	get() = MinecraftServer.currentTick

// 通过反射直接取得服务器的tickables列表
val MinecraftServerPField: Field = field(MinecraftServer::class, "tickables")

/**
 * This is read once, when this file's class first loads, so the server must already exist.
 */
@Suppress("UNCHECKED_CAST")
val TICK_LISTENERS = MinecraftServerPField.get(MinecraftServer.getServer()) as MutableList<Runnable>
