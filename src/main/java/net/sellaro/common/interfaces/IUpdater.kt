/*
 * Hooks an object into the server's tickables list, so running it calls onTick.
 */
package net.sellaro.common.interfaces

import net.minecraft.server.MinecraftServer

interface IUpdater : Runnable {
	fun register() {
		MinecraftServer.getServer().addTickable(this)
	}

	fun unregister() {
		TICK_LISTENERS.remove(this)
	}

	fun onTick()

	override fun run() = onTick()
}
