/*
 * Pairs an inventory index with an item stack and places it into an inventory or a player's
 * inventory. The ItemStack uses a contextual serializer.
 */
package net.sellaro.common.misc

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack

@Serializable
data class Slot(var slot: Int, @Contextual var item: ItemStack)

inline fun Slot.add(inventory: Inventory) = inventory.setItem(slot, item)
inline fun Slot.add(player: Player) = player.inventory.setItem(slot, item)

/**
 * Clones the stack first, so changes the block makes to the copy's item leave the original's item
 * alone.
 */
inline fun Slot.copy(block: Slot.() -> Unit): Slot = copy(item = item.clone()).apply(block)
inline fun ItemStack.slot(slot: Int): Slot = Slot(slot, this)
