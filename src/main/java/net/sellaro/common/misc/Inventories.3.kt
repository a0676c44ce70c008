package net.sellaro.common.misc

import net.minecraft.world.Container
import net.minecraft.world.item.ItemStack
import org.bukkit.Material
import org.bukkit.craftbukkit.util.CraftMagicNumbers

/**
 * Removes all untagged items
 */
fun Container.clearUntagged(): Int = clear {
    // Here an item counts as untagged when it has no data components at all.
    it.components.isEmpty()
}

/**
 * Removes all items with fewer than specified amount
 */
fun Container.clearAtMost(amount: Int): Int = clear {
    // Strictly fewer, so stacks of exactly the given amount are kept, unlike clearAtLeast.
    it.count < amount
}

/**
 * Removes all items at least specific amount
 */
fun Container.clearAtLeast(amount: Int): Int = clear {
    // Inclusive, so stacks of exactly the given amount are removed.
    it.count >= amount
}

/**
 * Removes all matching with given item
 */
fun Container.clear(item: ItemStack): Int = clear {
    isSimilar(it, item)
}

/**
 * Returns all matching elements amount
 */
inline fun Container.amountOf(predicate: (ItemStack) -> Boolean): Int {
    var amount = 0
    for (item in contents) {
        // Empty slots are skipped, and the stack counts of matching slots are summed rather than
        // the slots counted.
        if (item.isEmpty() || !predicate(item)) continue
        amount += item.count
    }
    return amount
}

/**
 * Returns all matching material amount
 */
fun Container.amountOf(material: Material): Int = amountOf {
    CraftMagicNumbers.getMaterial(it.item) == material
}

/**
 * No slot holds a matching item
 */
inline fun Container.isEmpty(predicate: (ItemStack) -> Boolean): Boolean = amountOf(predicate) == 0

/**
 * Any slot holds a matching item
 */
inline fun Container.isNotEmpty(predicate: (ItemStack) -> Boolean): Boolean = amountOf(predicate) != 0

/**
 * Any slot holds an item
 */
fun Container.isNotEmpty(): Boolean = contents.any { !it.isEmpty() }

/**
 * Container doesn't have any free slots
 */
fun Container.isFull(): Boolean = contents.all { !it.isEmpty() }

/**
 * Amount of matching items is at least required
 */
inline fun Container.containsAtLeast(amount: Int, predicate: (ItemStack) -> Boolean): Boolean {
    // A non-positive amount is always satisfied, without scanning the slots.
    if (amount <= 0) return true
    var amountFound = 0
    for (item in contents) {
        if (item.isEmpty() || !predicate(item)) continue
        amountFound += item.count
    }
    return amountFound >= amount
}

/**
 * Amount of items like given one is at least required
 */
fun Container.containsAtLeast(item: ItemStack, amount: Int): Boolean {
    if (amount <= 0) return true
    var amountFound = 0
    for (iterItem in contents) {
        if (iterItem.isEmpty() || !isSimilar(iterItem, item)) continue
        amountFound += iterItem.count
    }
    return amountFound >= amount
}

/**
 * Amount of items is at least required
 */
fun Container.containsAtLeast(item: org.bukkit.entity.Item, amount: Int): Boolean {
    if (amount <= 0) return true
    var amountFound = 0
    for (iterItem in contents) {
        if (iterItem.isEmpty() || iterItem.item != item) continue
        amountFound += iterItem.count
    }
    return amountFound >= amount
}

/**
 * Amount of materials is at least required
 */
fun Container.containsAtLeast(material: Material, amount: Int): Boolean {
    if (amount <= 0) return true
    var amountFound = 0
    for (iterItem in contents) {
        if (iterItem.isEmpty() || CraftMagicNumbers.getMaterial(iterItem.item) != material) continue
        amountFound += iterItem.count
    }
    return amountFound >= amount
}

/**
 * Amount of items with components is at least required
 */
fun Container.containsAtLeastTagged(amount: Int): Boolean {
    if (amount <= 0) return true
    var amountFound = 0
    for (item in contents) {
        if (item.isEmpty() || item.components.isEmpty()) continue
        amountFound += item.count
    }
    return amountFound >= amount
}

/**
 * Amount of items with NBT tag and specified key is at least required
 */
fun Container.containsAtLeastTagged(key: String, amount: Int): Boolean {
    if (amount <= 0) return true
    var amountFound = 0
    for (item in contents) {
        if (item.isEmpty() || !hasTag(item, key)) continue
        amountFound += item.count
    }
    return amountFound >= amount
}

/**
 * Amount of items with NBT tag, key and value is at least required
 */
fun Container.containsAtLeastTagged(key: String, value: String, amount: Int): Boolean {
    if (amount <= 0) return true
    var amountFound = 0
    for (item in contents) {
        if (item.isEmpty() || getTag(item)?.getStringOr(key, "") != value) continue
        amountFound += item.count
    }
    return amountFound >= amount
}

/**
 * Removes exactly specified amount of matching items, only if the container holds enough of them
 */
inline fun Container.removeExact(amount: Int, predicate: (ItemStack) -> Boolean): Boolean {
    // The check runs before any slot is touched, so a shortfall returns false and leaves the
    // container unchanged rather than partly emptied.
    if (!containsAtLeast(amount, predicate)) return false
    // A non-positive amount passes the check above and removes nothing.
    if (amount <= 0) return true
    var left = amount
    for ((index, item) in contents.withIndex()) {
        if (item.isEmpty() || !predicate(item)) continue
        // Stops once the requested amount has been taken, so later matching stacks stay intact.
        if (left <= 0) break
        // A larger stack is only shrunk. For example, removing 5 from stacks of 3 then 4 clears
        // the first (left becomes 2) and leaves 2 in the second.
        if (item.count > left) {
            item.count -= left
            break
        } else {
            left -= item.count
            // Stacks that fit within the remainder are cleared by slot index rather than set to
            // count zero.
            clear(index)
        }
    }
    return true
}
