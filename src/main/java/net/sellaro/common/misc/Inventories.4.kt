package net.sellaro.common.misc

import kotlin.math.min
import net.minecraft.world.Container
import net.minecraft.world.item.ItemStack
import org.bukkit.Material

/**
 * Slots are scanned in index order. Stacks that are wholly consumed are cleared, and the first
 * matching stack larger than the remainder is shrunk in place.
 */
inline fun Container.remove(amount: Int, predicate: (ItemStack) -> Boolean): Int {
    if (amount <= 0) return 0
    var left = amount
    contents.forEachIndexed { index, itemStack ->
        if (itemStack.isEmpty || !predicate(itemStack)) return@forEachIndexed
        if (left <= 0) return amount
        if (itemStack.count > left) {
            itemStack.count -= left
            return left
        }
        left -= itemStack.count
        clear(index)
    }
    // Reached only when the matches ran out, so this is the count that could not be removed.
    return left
}

/**
 * Same walk as the predicate version, matching with isSimilar against the given stack.
 */
fun Container.remove(item: ItemStack, amount: Int): Int {
    if (amount <= 0) return 0
    var left = amount
    contents.forEachIndexed { index, itemStack ->
        if (itemStack.isEmpty || !itemStack.isSimilar(item)) return@forEachIndexed
        if (left <= 0) return amount
        if (itemStack.count > left) {
            itemStack.count -= left
            return left
        }
        left -= itemStack.count
        clear(index)
    }
    return left
}

/**
 * Matches on material alone, so stacks that differ in other data are removed too.
 */
fun Container.remove(material: Material, amount: Int): Int {
    if (amount <= 0) return 0
    var left = amount
    contents.forEachIndexed { index, itemStack ->
        if (itemStack.isEmpty || itemStack.material != material) return@forEachIndexed
        if (left <= 0) return amount
        if (itemStack.count > left) {
            itemStack.count -= left
            return left
        }
        left -= itemStack.count
        clear(index)
    }
    return left
}

/**
 * Matches any non-empty stack that has the tag key.
 */
fun Container.removeTagged(key: String, amount: Int): Int {
    if (amount <= 0) return 0
    var left = amount
    contents.forEachIndexed { index, itemStack ->
        if (itemStack.isEmpty || !itemStack.hasTag(key)) return@forEachIndexed
        if (left <= 0) return amount
        if (itemStack.count > left) {
            itemStack.count -= left
            return left
        }
        left -= itemStack.count
        clear(index)
    }
    return left
}

/**
 * List.random throws when contents is empty.
 */
fun Container.randomNullable(): ItemStack = contents.random()

fun Container.random(): ItemStack = contents.filterNotNull().random()

inline fun Container.firstSlot(predicate: (ItemStack?) -> Boolean) = contents.indexOfFirst(predicate)

inline fun Container.lastSlot(predicate: (ItemStack?) -> Boolean) = contents.indexOfLast(predicate)

// Container contents hold empty stacks rather than nulls for free slots
fun Container.firstNotEmptySlot() = firstSlot { it != null && !it.isEmpty }

fun Container.lastNotEmptySlot() = lastSlot { it != null && !it.isEmpty }

fun Container.firstEmptySlot() = firstSlot { it == null || it.isEmpty }

fun Container.lastEmptySlot() = lastSlot { it == null || it.isEmpty }

fun Container.firstPartial(stack: ItemStack): Int {
    // A slot counts as partial only below the smaller of the item's and the container's stack
    // limit.
    return firstSlot { it != null && it.isStackable && it.count < min(it.maxStackSize, maxStackSize) && it.isSimilar(stack) }
}

fun Container.lastPartial(stack: ItemStack): Int {
    return lastSlot { it != null && it.isStackable && it.count < min(it.maxStackSize, maxStackSize) && it.isSimilar(stack) }
}

/**
 * Never merges into existing stacks, and stays false when no empty slot exists.
 */
fun Container.addWithoutMerge(item: ItemStack, onLast: Boolean = false): Boolean {
    val empty = if (onLast) lastEmptySlot() else firstEmptySlot()
    if (empty != -1) {
        setItem(empty, item)
        return true
    }
    return false
}

/**
 * Partial stacks are filled first, then empty slots. The caller's stack is shrunk as it goes, so a
 * false result may leave part of it already placed.
 */
fun Container.addMerging(stack: ItemStack, onLast: Boolean = false): Boolean {
    if (!stack.isStackable) {
        return addWithoutMerge(stack, onLast)
    }

    while (true) {
        val partial = if (onLast) lastPartial(stack) else firstPartial(stack)
        if (partial == -1) {
            val empty = if (onLast) lastEmptySlot() else firstEmptySlot()
            if (empty != -1) {
                // With a limit of 64, a 100-item stack fills one slot with 64, and the loop places
                // the other 36 in the next empty slot.
                if (stack.amount > maxStackSize) {
                    val item = stack.copyWithCount(maxStackSize)
                    setItem(empty, item)
                    stack.amount -= maxStackSize
                    continue
                }

                setItem(empty, stack.copy())
                return true
            }
            return false
        }

        val partialStack = getItem(partial)
        val left = stack.amount + partialStack.amount
        // Merging stops at the smaller of the item's and the container's stack limit.
        val max = min(partialStack.maxStackSize, maxStackSize)
        if (left <= max) {
            partialStack.amount = left
            return true
        }

        partialStack.amount = max
        stack.amount = left - max
    }
}
