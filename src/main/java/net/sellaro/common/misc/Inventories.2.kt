package net.sellaro.common.misc

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap
import java.util.Comparator
import net.minecraft.world.Container
import net.minecraft.world.item.Item

import org.bukkit.Material
import org.bukkit.craftbukkit.util.CraftMagicNumbers

/**
 * Keys are slot indices in contents, so callers can write back to the same slot; empty slots are
 * never included.
 */
fun Container.allUntagged(key: String): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    val map = Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack>()
    this.contents.forEachIndexed { index, item ->
        if (!item.isEmpty && !item.hasTag(key)) {
            map[index] = item
        }
    }
    return map
}

fun Container.allStackable(): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    val map = Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack>()
    this.contents.forEachIndexed { index, item ->
        if (!item.isEmpty && item.isStackable()) {
            map[index] = item
        }
    }
    return map
}

fun Container.allAtMost(amount: Int): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    val map = Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack>()
    this.contents.forEachIndexed { index, item ->
        if (!item.isEmpty && item.count < amount) {
            map[index] = item
        }
    }
    return map
}

fun Container.allAtLeast(amount: Int): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    val map = Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack>()
    this.contents.forEachIndexed { index, item ->
        if (!item.isEmpty && item.count >= amount) {
            map[index] = item
        }
    }
    return map
}

fun Container.sort(comparator: Comparator<net.minecraft.world.item.ItemStack>) {
    this.contents.sortWith(comparator)
}

fun Container.sortDescending(comparator: Comparator<net.minecraft.world.item.ItemStack>) {
    this.contents.sortWith(comparator.reversed())
}

inline fun <R : Comparable<R>> Container.sortBy(crossinline selector: (net.minecraft.world.item.ItemStack) -> R?) {
    val contents = this.contents
    // Lists of zero or one element are already ordered, so the comparator is never built or
    // called.
    if (contents.size > 1) {
        contents.sortWith { a, b ->
            compareValues(selector(a), selector(b))
        }
    }
}

inline fun <R : Comparable<R>> Container.sortByDescending(crossinline selector: (net.minecraft.world.item.ItemStack) -> R?) {
    val contents = this.contents
    if (contents.size > 1) {
        contents.sortWith { a, b ->
            compareValues(selector(b), selector(a))
        }
    }
}

fun Container.sortByAmount() {
    val contents = this.contents
    if (contents.size > 1) {
        contents.sortWith { a, b ->
            compareValues(a?.count ?: -1, b?.count ?: -1)
        }
    }
}

fun Container.sortByAmountDescending() {
    val contents = this.contents
    if (contents.size > 1) {
        contents.sortWith { a, b ->
            compareValues(b?.count ?: -1, a?.count ?: -1)
        }
    }
}

fun Container.sortByName() {
    val contents = this.contents
    if (contents.size > 1) {
        contents.sortWith { a, b ->
            compareValues(a?.displayName.toString(), b?.displayName.toString())
        }
    }
}

fun Container.sortByNameDescending() {
    val contents = this.contents
    if (contents.size > 1) {
        contents.sortWith { a, b ->
            compareValues(b?.displayName.toString(), a?.displayName.toString())
        }
    }
}

fun Container.shuffle() {
    this.contents.shuffle()
}

fun Container.reverse() {
    this.contents.reverse()
}

fun Container.fill(item: net.minecraft.world.item.ItemStack) {
    // Every slot gets the same ItemStack instance, so changing one slot's stack changes all of
    // them.
    this.contents.fill(item)
}

fun Container.clear(slot: Int) {
    this.contents[slot] = net.minecraft.world.item.ItemStack.EMPTY
}

fun Container.clear() {
    this.contents.fill(net.minecraft.world.item.ItemStack.EMPTY)
}

inline fun Container.clear(predicate: (net.minecraft.world.item.ItemStack) -> Boolean): Int {
    var removed = 0
    this.contents.forEachIndexed { index, item ->
        if (!item.isEmpty && predicate(item)) {
            this.clear(index)
            removed++
        }
    }
    return removed
}

inline fun Container.clear(amount: Int, predicate: (net.minecraft.world.item.ItemStack) -> Boolean): Int {
    var removed = 0
    this.contents.forEachIndexed { index, item ->
        if (!item.isEmpty && predicate(item)) {
            this.clear(index)
            // The non-local return leaves the loop at once, so at most amount slots are cleared;
            // amount of zero or less still clears the first match and returns amount.
            if (++removed >= amount) return amount
        }
    }
    return removed
}

fun Container.clear(item: Item): Int {
    var removed = 0
    this.contents.forEachIndexed { index, stack ->
        if (!stack.isEmpty && stack.item == item) {
            this.clear(index)
            removed++
        }
    }
    return removed
}

fun Container.clear(material: Material): Int {
    var removed = 0
    this.contents.forEachIndexed { index, stack ->
        if (!stack.isEmpty && CraftMagicNumbers.getMaterial(stack.item) == material) {
            this.clear(index)
            removed++
        }
    }
    return removed
}

fun Container.clearTagged(): Int {
    var removed = 0
    this.contents.forEachIndexed { index, stack ->
        if (!stack.isEmpty && !stack.components.isEmpty) {
            this.clear(index)
            removed++
        }
    }
    return removed
}

fun Container.clearTagged(key: String): Int {
    var removed = 0
    this.contents.forEachIndexed { index, stack ->
        if (!stack.isEmpty && stack.hasTag(key)) {
            this.clear(index)
            removed++
        }
    }
    return removed
}
