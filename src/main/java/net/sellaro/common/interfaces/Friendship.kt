package net.sellaro.common.interfaces

import java.util.UUID

import org.bukkit.OfflinePlayer

/**
 * isAccessible and isFriend both test membership in friends. Implementations may override
 * isAccessible to widen access beyond friends.
 */
interface Friendship {
	/**
	 * Set of unique ids of friends.
	 */
	var friends: MutableSet<UUID>

	/**
	 * @see isFriend
	 */
	fun isAccessible(id: UUID): Boolean = friends.contains(id)

	/**
	 * Check if [player] is accessible with this object.
	 *
	 * ### For example:
	 *
	 * If you wanna build a teleportation gem, you can make 'friends teleport each other' rule in it.
	 *
	 * In that case, you can check if an offline player is on your friends list to determine if the offline player
	 * was able to teleport to the gem holder.
	 */
	fun isAccessible(player: OfflinePlayer): Boolean = isAccessible(player.uniqueId)

	/**
	 * Is [id] being a friend of this object?
	 */
	fun isFriend(id: UUID): Boolean = friends.contains(id)

	/**
	 * Is [player] being a friend of this object?
	 */
	fun isFriend(player: OfflinePlayer): Boolean = isFriend(player.uniqueId)

	/**
	 * Add [id] as a friend.
	 */
	fun addFriend(id: UUID) {
		// Adding an id already present leaves the set unchanged, because friends is a set.
		friends.add(id)
	}

	/**
	 * Add [player] as a friend.
	 */
	fun addFriend(player: OfflinePlayer) = addFriend(player.uniqueId)

	/**
	 * Remove the friend from the list.
	 */
	fun removeFriend(id: UUID) {
		// Removing an id that is not a friend leaves the set unchanged and raises nothing.
		friends.remove(id)
	}

	/**
	 * @see removeFriend
	 */
	fun removeFriend(player: OfflinePlayer) {
		removeFriend(player.uniqueId)
	}
}
