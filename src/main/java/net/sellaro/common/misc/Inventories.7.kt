package net.sellaro.common.misc

import org.bukkit.Material
import org.bukkit.craftbukkit.entity.CraftPlayer
import org.bukkit.craftbukkit.inventory.CraftInventory
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.inventory.Inventory

/**
 * Every wrapper here casts to CraftInventory, so an Inventory backed by anything else throws
 * ClassCastException.
 */
fun Inventory.merge(
    merge: net.minecraft.world.item.ItemStack,
    init: Int = 0,
    end: Int = size,
    reverse: Boolean = false
): Boolean = (this as CraftInventory).inventory.merge(merge, init, end, reverse)

fun Inventory.randomNullable(): net.minecraft.world.item.ItemStack = (this as CraftInventory).inventory.randomNullable()

fun Inventory.random(): net.minecraft.world.item.ItemStack = (this as CraftInventory).inventory.random()

inline fun Inventory.firstSlot(predicate: (net.minecraft.world.item.ItemStack) -> Boolean): Int {
    for ((index, stack) in (this as CraftInventory).inventory.contents.withIndex()) {
        if (predicate(stack)) {
            return index
        }
    }

    return -1
}

inline fun Inventory.lastSlot(predicate: (net.minecraft.world.item.ItemStack) -> Boolean): Int {
    val contents = (this as CraftInventory).inventory.contents
    val lastIndex = contents.size - 1

    for (i in lastIndex downTo 0) {
        if (predicate(contents[i])) {
            return i
        }
    }

    return -1
}

fun Inventory.containsAtLeastTagged(key: String, value: String, amount: Int): Boolean {
    return (this as CraftInventory).inventory.containsAtLeastTagged(key, value, amount)
}

// Removes exactly [amount] matching items, but only when at least that many are present.
inline fun Inventory.removeExact(
    amount: Int,
    predicate: (net.minecraft.world.item.ItemStack) -> Boolean
): Boolean {
    val inv = (this as CraftInventory).inventory
    // Counts in Long so that many large stacks cannot overflow the total. A non-positive amount
    // needs nothing present, so it counts as enough.
    val hasEnough = amount <= 0 || inv.contents.sumOf { if (!it.isEmpty && predicate(it)) it.count.toLong() else 0 } >= amount
    if (!hasEnough) return false
    var remainingToRemove = amount
    // Removal runs only after the full total is confirmed, so the inventory is never left partly
    // drained when too few items match.
    if (amount > 0) {
        for ((index, stack) in inv.contents.withIndex()) {
            if (!stack.isEmpty && predicate(stack)) {
                // Stops once a cleared stack has used up the remainder exactly. For example,
                // removing 10 from stacks of 4 and 6 clears both, and any later match is left
                // alone.
                if (remainingToRemove <= 0) break
                // A larger stack is shrunk in place and ends the loop. A stack no bigger than the
                // remainder is cleared whole, and the loop moves on to the next match.
                if (stack.count > remainingToRemove) {
                    stack.count -= remainingToRemove
                    break
                } else {
                    remainingToRemove -= stack.count
                    inv.clear(index)
                }
            }
        }
    }
    return true
}

inline fun Inventory.amountOf(predicate: (net.minecraft.world.item.ItemStack) -> Boolean): Int = (this as CraftInventory).inventory.amountOf(predicate)

fun Inventory.amountOf(material: Material): Int = (this as CraftInventory).inventory.amountOf(material)

inline fun Inventory.isEmpty(predicate: (net.minecraft.world.item.ItemStack) -> Boolean): Boolean = (this as CraftInventory).inventory.isEmpty(predicate)

inline fun Inventory.isNotEmpty(predicate: (net.minecraft.world.item.ItemStack) -> Boolean): Boolean = (this as CraftInventory).inventory.isNotEmpty(predicate)

fun Inventory.isNotEmpty(): Boolean = (this as CraftInventory).inventory.isNotEmpty()

fun Inventory.isFull(): Boolean = (this as CraftInventory).inventory.isFull()

inline fun Inventory.clear(amount: Int, predicate: (net.minecraft.world.item.ItemStack) -> Boolean): Int = (this as CraftInventory).inventory.clear(amount, predicate)

/**
 * Yields null when there is no clicked inventory or the slot is outside its contents, for example
 * a negative slot.
 */
var InventoryClickEvent.clickedNmsItemStack: net.minecraft.world.item.ItemStack?
    get() = (clickedInventory as CraftInventory?)?.inventory?.contents?.getOrNull(slot)
    set(value) {
        val handler = (clickedInventory as CraftInventory?)?.inventory ?: return
        // Assigning null removes the item without an update, while a stack is stored with setItem.
        if (value == null) {
            handler.removeItemNoUpdate(slot)
        } else {
            handler.setItem(slot, value)
        }
    }

/**
 * Reads and writes the stack held on the cursor in the clicker's open menu. This needs whoClicked
 * to be a CraftPlayer.
 */
var InventoryClickEvent.cursorNMS: net.minecraft.world.item.ItemStack
    get() = ((whoClicked as Player) as CraftPlayer).handle.containerMenu.carried
    set(value) {
        ((whoClicked as Player) as CraftPlayer).handle.containerMenu.carried = value
    }
