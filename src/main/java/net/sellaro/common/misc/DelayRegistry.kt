package net.sellaro.common.misc

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap
import java.util.UUID
import kotlin.time.Duration
import net.sellaro.common.time.Delay
import net.sellaro.common.time.EmptyDelay
import net.sellaro.common.time.ExpiredDelay
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerQuitEvent

object DelayRegistry : Listener {
    val registry = Object2ObjectOpenHashMap<UUID, Object2ObjectOpenHashMap<String, Delay>>()

    @EventHandler
    fun PlayerQuitEvent.onPlayerQuit() {
        // Drops all of the player's delays on quit, so a player who rejoins starts with none.
        registry.remove(player.uniqueId)
    }

    /**
     * Gives back the live inner map, so changes made through it go straight into registry.
     */
    fun getOrCreateDelays(id: UUID): MutableMap<String, Delay> = registry.getOrPut(id) { Object2ObjectOpenHashMap() }
    fun getDelays(id: UUID): MutableMap<String, Delay>? = registry[id]

    /**
     * Sets the delay for [key], replacing any possible delay currently on [key].
     * If expired, replaces it, if one exists.
     *
     * @return [delay]
     */
    fun put(id: UUID, key: String, delay: Delay): Delay {
        getOrCreateDelays(id)[key] = delay
        return delay
    }

    /** Shorthand for [put] for basic use. */
    fun put(id: UUID, key: String, duration: Duration) = put(id, key, Delay(duration.inWholeMilliseconds))

    /** Removes the delay for [key] if it exists. */
    fun remove(id: UUID, key: String) {
        getDelays(id)?.remove(key)
    }

    /**
     * Whether the delay for [key] does not exist or is expired, effectively equivalent to [Delay.isExpired].
     */
    fun isExpired(id: UUID, key: String): Boolean {
        // A player with no map, or a key with no entry, counts as expired.
        return getDelays(id)?.get(key)?.isExpired ?: return true
    }

    /** Whether the delay for [key] already exists, **regardless of whether the delay is expired**. */
    fun contains(id: UUID, key: String) = getDelays(id)?.containsKey(key) ?: false

    /**
     * @return [Delay] for [key], if exists; if expired it removes it and returns [ExpiredDelay]; if it does not exist, it returns [EmptyDelay].
     */
    operator fun get(id: UUID, key: String): Delay {
        val delays = getDelays(id) ?: return EmptyDelay
        return delays[key]?.let {
            if (it.isExpired) {
                // Cleans up the expired entry while reading it, so the next contains call returns
                // false for that key.
                delays.remove(key)
                return ExpiredDelay
            } else it
        } ?: EmptyDelay
    }
}
