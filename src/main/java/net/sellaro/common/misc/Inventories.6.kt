package net.sellaro.common.misc

import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import org.bukkit.Material
import org.bukkit.craftbukkit.inventory.CraftInventory
import org.bukkit.inventory.Inventory

/**
 * Every wrapper here casts to CraftInventory, so an Inventory from any other implementation throws
 * ClassCastException.
 */
fun Inventory.firstNotEmptySlot()
    = (this as CraftInventory).inventory.firstNotEmptySlot()

fun Inventory.lastNotEmptySlot()
    = (this as CraftInventory).inventory.lastNotEmptySlot()

fun Inventory.firstEmptySlot()
    = (this as CraftInventory).inventory.firstEmptySlot()

fun Inventory.lastEmptySlot()
    = (this as CraftInventory).inventory.lastEmptySlot()

fun Inventory.firstPartial(stack: ItemStack)
    = (this as CraftInventory).inventory.firstPartial(stack)

fun Inventory.lastPartial(stack: ItemStack)
    = (this as CraftInventory).inventory.lastPartial(stack)

fun Inventory.addWithoutMerge(item: ItemStack, onLast: Boolean = false)
    = (this as CraftInventory).inventory.addWithoutMerge(item, onLast)

fun Inventory.addMerging(stack: ItemStack, onLast: Boolean = false)
    = (this as CraftInventory).inventory.addMerging(stack, onLast)

fun Inventory.reverse()
{
    val nmsInv: net.minecraft.world.Container = (this as CraftInventory).inventory

    nmsInv.reverse()

    return
}

fun Inventory.clear(material: Material)
    = (this as CraftInventory).inventory.clear(material)

fun Inventory.clear(item: Item)
    = (this as CraftInventory).inventory.clear(item)

fun Inventory.fill(item: ItemStack)
{
    val nmsInv: net.minecraft.world.Container = (this as CraftInventory).inventory

    nmsInv.fill(item)

    return
}

fun Inventory.clear(item: ItemStack): Int
    = (this as CraftInventory).inventory.clear(item)

/**
 * Returns the number of slots cleared, not the number of items.
 */
fun Inventory.clear(predicate: (ItemStack) -> Boolean): Int
{
    val nmsInv: net.minecraft.world.Container = (this as CraftInventory).inventory

    var count = 0

    // Empty slots are skipped, so the predicate never sees an empty stack.
    nmsInv.contents.forEachIndexed { i, stack ->

        if (!stack.isEmpty && predicate(stack))
        {
            nmsInv.clear(i)

            ++count
        }
    }

    return count
}

fun Inventory.clearTagged(): Int
    = (this as CraftInventory).inventory.clearTagged()

fun Inventory.clearTagged(key: String): Int
    = (this as CraftInventory).inventory.clearTagged(key)

fun Inventory.clearUntagged(): Int
    = (this as CraftInventory).inventory.clearUntagged()

fun Inventory.clearAtMost(amount: Int): Int
    = (this as CraftInventory).inventory.clearAtMost(amount)

fun Inventory.clearAtLeast(amount: Int): Int
    = (this as CraftInventory).inventory.clearAtLeast(amount)

fun Inventory.containsAtLeast(item: ItemStack, amount: Int): Boolean
    = (this as CraftInventory).inventory.containsAtLeast(item, amount)

fun Inventory.containsAtLeast(item: org.bukkit.entity.Item, amount: Int): Boolean
    = (this as CraftInventory).inventory.containsAtLeast(item, amount)

fun Inventory.containsAtLeast(amount: Int, predicate: (ItemStack) -> Boolean): Boolean
{
    val nmsInv: net.minecraft.world.Container = (this as CraftInventory).inventory

    // A zero or negative amount is always satisfied, even by an empty inventory.
    if (amount <= 0)
        return true

    var count = 0

    nmsInv.contents.forEach { stack ->

        if (!stack.isEmpty && predicate(stack))
            // Counts add up across slots, so matches split over several stacks count together.
            count += stack.count
    }

    return count >= amount
}

fun Inventory.containsAtLeastTagged(amount: Int): Boolean
    = (this as CraftInventory).inventory.containsAtLeastTagged(amount)

fun Inventory.containsAtLeastTagged(key: String, amount: Int): Boolean
    = (this as CraftInventory).inventory.containsAtLeastTagged(key, amount)

fun Inventory.remove(material: Material, amount: Int): Int
    = (this as CraftInventory).inventory.remove(material, amount)

fun Inventory.remove(item: ItemStack, amount: Int): Int
    = (this as CraftInventory).inventory.remove(item, amount)

fun Inventory.removeTagged(key: String, amount: Int): Int
    = (this as CraftInventory).inventory.removeTagged(key, amount)

fun Inventory.remove(amount: Int, predicate: (ItemStack) -> Boolean): Int
{
    val nmsInv: net.minecraft.world.Container = (this as CraftInventory).inventory

    // A zero or negative amount removes nothing and returns 0 without scanning.
    if (amount <= 0)
        return 0

    var remaining = amount

    nmsInv.contents.forEachIndexed { i, stack ->

        if (stack.isEmpty || !predicate(stack))
            return@forEachIndexed

        if (remaining <= 0)
            // return@remove leaves the whole function, not just this slot; that works because
            // forEachIndexed is inline. Later slots are never visited.
            return@remove amount

        // A stack holding more than is still needed is only shrunk and keeps its slot.
        if (stack.count > remaining)
        {
            stack.count -= remaining

            return@remove remaining
        }

        // Otherwise the whole stack is used up and its slot emptied. With amount 10 and matching
        // stacks of 4 and 8, the 4 is cleared (6 left) and the 8 is cut down to 2.
        remaining -= stack.count

        nmsInv.clear(i)
    }

    // Reached only when the matching slots run out before any stack is larger than what is left.
    return remaining
}
