package net.sellaro.common.misc

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap
import net.minecraft.world.Container
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import org.bukkit.inventory.Inventory

/**
 * Merges [merge] into the slots from [init] (inclusive) to [end] (exclusive), first topping up similar stacks,
 * then placing any remainder into the first empty slot. Returns whether anything was moved.
 */
fun Container.merge(merge: ItemStack, init: Int = 0, end: Int = contents.size, reverse: Boolean = false): Boolean {
    var merged = false
    var index = if (reverse) end - 1 else init
    if (merge.isStackable) {
        // Runs only while something is left to place and the index is inside the range; walking
        // backwards it stops below init, forwards it stops at end.
        while (merge.count > 0 && if (reverse) index >= init else index < end) {
            val item = getItem(index)
            // Empty slots are skipped in this pass so partial stacks are topped up before any new
            // slot is taken.
            if (!item.isEmpty && item.isSimilar(merge)) {
                val total = item.count + merge.count
                // The cap is the incoming stack's max size, so the matching slot is filled up to
                // that limit, never beyond it.
                if (total <= merge.maxStackSize) {
                    merge.count = 0
                    item.count = total
                    merged = true
                } else if (item.count < merge.maxStackSize) {
                    merge.count = merge.count - (merge.maxStackSize - item.count)
                    item.count = merge.maxStackSize
                    merged = true
                }
            }
            index += if (reverse) -1 else 1
        }
    }
    // Non-stackable items skip the top-up pass and always land here if the count is positive.
    if (merge.count > 0) {
        // The second pass restarts from the same end as the first, so reverse also picks the last
        // empty slot rather than the first.
        index = if (reverse) end - 1 else init
        while (if (reverse) index >= init else index < end) {
            val item = getItem(index)
            if (item.isEmpty) {
                // The slot gets a copy because the caller's stack is zeroed just after; storing it
                // directly would leave an empty stack in the slot.
                setItem(index, merge.copy())
                merge.count = 0
                merged = true
                // All of the remainder goes into one empty slot, so at most one new slot is used
                // per call.
                break
            }
            index += if (reverse) -1 else 1
        }
    }
    // True if any count moved, even when part of the stack could not be placed and merge still
    // holds a remainder.
    return merged
}

/**
 * Returns a map of all slots matching [predicate] with their assorted values in the inventory
 */
fun Inventory.all(predicate: (ItemStack) -> Boolean): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    return this.handler.all(predicate)
}

/**
 * Returns a map of all slots matching [item] with their assorted values in the inventory
 */
fun Inventory.all(item: Item): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    return this.handler.all(item)
}

/**
 * Returns a map of all slots matching tagged items with their assorted values in the inventory
 */
fun Inventory.allTagged(): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    return this.handler.allTagged()
}

/**
 * Returns a map of all slots matching [key] with their assorted values in the inventory
 */
fun Inventory.allTagged(key: String): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    return this.handler.allTagged(key)
}

/**
 * Returns a map of all slots matching untagged items with their assorted values in the inventory
 */
fun Inventory.allUntagged(): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    return this.handler.allUntagged()
}

/**
 * Returns a map of all slots matching [key] with their assorted values in the inventory
 */
fun Inventory.allUntagged(key: String): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    return this.handler.allUntagged(key)
}

/**
 * Returns a map of all slots matching stackable items with their assorted values in the inventory
 */
fun Inventory.allStackable(): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    return this.handler.allStackable()
}

/**
 * Returns a map of all slots matching items less than or equal to [amount] with their assorted values in the inventory
 */
fun Inventory.allAtMost(amount: Int): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    return this.handler.allAtMost(amount)
}

/**
 * Returns a map of all slots matching items greater than or equal to [amount] with their assorted values in the inventory
 */
fun Inventory.allAtLeast(amount: Int): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    return this.handler.allAtLeast(amount)
}

/**
 * Sorts the contents of this inventory according to the order induced by the specified [comparator].
 */
fun Inventory.sort(comparator: Comparator<net.minecraft.world.item.ItemStack>) {
    // Sorting rearranges the handler's own slot list, so items change slots in place and no copy
    // is made.
    this.handler.contents.sortWith(comparator)
}

/**
 * Sorts the contents of this inventory in descending order according to the order induced by the specified [comparator].
 */
fun Inventory.sortDescending(comparator: Comparator<net.minecraft.world.item.ItemStack>) {
    this.handler.contents.sortWith(comparator.reversed())
}

/**
 * Sorts the contents of this inventory according to natural sort order of the value returned by specified [selector] function.
 */
inline fun <R : Comparable<R>> Inventory.sortBy(crossinline selector: (net.minecraft.world.item.ItemStack) -> R?) {
    val contents = this.handler.contents
    contents.sortBy(selector)
}

/**
 * Sorts the contents of this inventory in descending order according to natural sort order of the value returned by specified [selector] function.
 */
inline fun <R : Comparable<R>> Inventory.sortByDescending(crossinline selector: (net.minecraft.world.item.ItemStack) -> R?) {
    val contents = this.handler.contents
    contents.sortByDescending(selector)
}

/**
 * Sorts the contents of this inventory in ascending order by amount of item in the stack.
 */
fun Inventory.sortByAmount() {
    val contents = this.handler.contents
    // Null slots map to -1, so they sort before every real stack here and after them in the
    // descending form.
    contents.sortBy { it?.count ?: -1 }
}

/**
 * Sorts the contents of this inventory in descending order by amount of item in the stack.
 */
fun Inventory.sortByAmountDescending() {
    val contents = this.handler.contents
    contents.sortByDescending { it?.count ?: -1 }
}

/**
 * Sorts the contents of this inventory in ascending order by the text form of each stack's display name.
 */
fun Inventory.sortByName() {
    val contents = this.handler.contents
    // A null slot gives the string "null" through the safe call, so empty slots sort among names
    // by that text.
    contents.sortBy { it?.displayName.toString() }
}

/**
 * Sorts the contents of this inventory in descending order by the text form of each stack's display name.
 */
fun Inventory.sortByNameDescending() {
    val contents = this.handler.contents
    contents.sortByDescending { it?.displayName.toString() }
}

/**
 * Shuffles the contents of the inventory
 */
fun Inventory.shuffle() {
    this.handler.shuffle()
}
