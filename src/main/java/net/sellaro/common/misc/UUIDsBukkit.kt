@file:JvmName("UUIDsBukkit")

package net.sellaro.common.misc

import java.util.UUID
import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer
import org.bukkit.World
import org.bukkit.entity.Player

/**
 * Constructs offline UUID from a nickname.
 */
fun offlineUUID(name: String): UUID = UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray())

/**
 * Returns online instance of a player by UUID.
 */
inline fun UUID.toPlayer(): Player? = Bukkit.getPlayer(this)

/**
 * Returns offline instance of a player by UUID.
 */
inline fun UUID.toOfflinePlayer(): OfflinePlayer = Bukkit.getOfflinePlayer(this)

/**
 * Returns offline instance of a player by UUID,
 * if he has ever logged in the server.
 */
inline fun UUID.toOfflinePlayerOrNull(): OfflinePlayer? = Bukkit.getOfflinePlayer(this).takeIf { it.hasPlayedBefore() }

/**
 * Returns world by it's UUID.
 */
inline fun UUID.toWorld(): World? = Bukkit.getWorld(this)

/**
 * Returns world by it's UUID.
 */
inline fun UUID.toWorldOrNull(): World? = Bukkit.getWorld(this)

/**
 * Converts UUID bits into IntArray.
 */
fun UUID.toIntArray() = IntArray(4).also { nums ->
    val m = mostSignificantBits
    val l = leastSignificantBits

    // The high half comes first: index 0 holds the top 32 bits of the most significant long, index
    // 3 the low 32 bits of the least.
    nums[0] = (m ushr 32).toInt()
    nums[1] = m.toInt()
    nums[2] = (l ushr 32).toInt()
    nums[3] = l.toInt()
}

/**
 * Converts IntArray back to UUID.
 */
fun IntArray.toUUID(): UUID {
    // Any other length is rejected rather than padded or truncated.
    if (size != 4)
        throw IllegalArgumentException("UUID IntArray requires 4 ints.")

    // The low int is masked with 0xffffffffL so a negative int does not sign-extend over the high
    // half, e.g. -1 gives 0x00000000ffffffff.
    val m = (this[0].toLong() shl 32) or (this[1].toLong() and 0xffffffffL)
    val l = (this[2].toLong() shl 32) or (this[3].toLong() and 0xffffffffL)
    return UUID(m, l)
}

/**
 * Converts UUID bits into LongArray.
 */
fun UUID.toLongArray() = LongArray(2).also { nums ->
    nums[0] = mostSignificantBits
    nums[1] = leastSignificantBits
}

/**
 * Converts LongArray back to UUID.
 */
fun LongArray.toUUID(): UUID {
    // Index 0 is the most significant bits and index 1 the least, matching toLongArray.
    if (size != 2)
        throw IllegalArgumentException("UUID LongArray requires 2 longs.")

    return UUID(this[0], this[1])
}
