/*
 * Extends Bukkit inventories and the server's Container with grid geometry, NBT persistence,
 * queries, counting, sorting, clearing, removal and stack insertion. The slot maths treats a chest
 * view as rows of nine, with rows and columns numbered from 1 and slots numbered from 0. Container
 * functions read or rewrite the contents list directly, skip empty stacks when matching, and scan
 * from the lowest slot unless told otherwise. Most Inventory functions reach that Container by
 * casting to CraftInventory, so they throw ClassCastException for any other Inventory
 * implementation. Removal functions empty whole stacks in slot order and shrink at most one stack
 * partway.
 */
package net.sellaro.common.misc

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap
import java.util.Comparator
import kotlin.math.min
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag
import net.minecraft.world.Container
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import org.bukkit.Material
import org.bukkit.craftbukkit.entity.CraftPlayer
import org.bukkit.craftbukkit.inventory.CraftInventory
import org.bukkit.craftbukkit.util.CraftMagicNumbers
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.inventory.Inventory

/**
 * This is an unchecked cast, so any Inventory not backed by CraftInventory throws
 * ClassCastException here.
 */
val Inventory.craftHandler: CraftInventory
    inline get() = this as CraftInventory

/**
 * Uses the same cast as craftHandler and yields the server-side Container whose contents the
 * Container extensions below operate on.
 */
val Inventory.handler: Container
    inline get() = (this as CraftInventory).inventory

/**
 * Goes through the player's inventory, so the same CraftInventory cast applies.
 */
val Player.handlerInventory: Container
    inline get() = (this.inventory as CraftInventory).inventory


/**
 * Bukkit's firstEmpty reports -1 when no slot is empty, so a slot holding a partial stack still
 * counts as taken here.
 */
val Inventory.hasSpace: Boolean
    inline get() = firstEmpty() != -1

/**
 * With replaces false, only slots where getItem returns null are written. With true, every slot
 * from 0 to size - 1 is overwritten, occupied ones included. The same item argument is passed for
 * each slot.
 */
fun Inventory.fill(item: org.bukkit.inventory.ItemStack, replaces: Boolean = false) {
    repeat(size) { slot ->
        if (getItem(slot) == null || replaces)
            setItem(slot, item)
    }
}

fun Inventory.fill(material: Material, replaces: Boolean = false) {
    return fill(org.bukkit.inventory.ItemStack(material), replaces)
}

/**
 * Uses integer division, so a 54-slot chest gives 6 and an inventory with fewer than 9 slots gives
 * 0.
 */
val Inventory.lines: Int
    inline get() = size / 9

/**
 * Fixed at nine whatever the real inventory shape, which matches the row arithmetic below.
 */
val Inventory.columns: Int
    inline get() = 9

/**
 * Rows are 1-based, so row 2 spans slots 9..17.
 */
fun slotRow(row: Int) = startSlot(row)..lastSlot(row)

/**
 * mapNotNull drops empty slots, so the result can hold fewer than nine stacks and no longer shows
 * which slot each stack came from.
 */
fun Inventory.row(row: Int) = slotRow(row).mapNotNull(this::getItem)

/**
 * Columns are 1-based, and the range steps by nine from the column's first slot. Column 3 with 6
 * lines gives 2, 11, 20, 29, 38, 47. lines defaults to 6, the size of a double chest.
 */
fun slotColumn(column: Int, lines: Int = 6) = (column - 1..lastSlot(lines)).step(9)

/**
 * Uses the inventory's own line count and drops empty slots, as row does.
 */
fun Inventory.column(column: Int) = slotColumn(column, lines).mapNotNull(this::getItem)

/**
 * distinct removes the corner slots that both a row and a column contribute. With 3 lines the four
 * ranges give 24 indices, of which 20 are unique: 0..8, then 18..26, then 9 and 17.
 */
fun slotBorder(lines: Int): List<Int> = (slotRow(1) + slotRow(lines) + slotColumn(1, lines) + slotColumn(9, lines)).distinct()

fun Inventory.slotBorder() = slotBorder(lines)

/**
 * Returns the stacks on the border and leaves empty slots out.
 */
fun Inventory.border() = slotBorder().mapNotNull(this::getItem)

fun startSlot(line: Int) = line * 9 - 9

fun midSlot(line: Int) = line * 9 - 5

/**
 * lines / 2 + 1 picks the middle row. With 3 lines that is row 2 (slot 13). With 6 lines it is row
 * 4 (slot 31), the lower of the two middle rows.
 */
val Inventory.centralSlot: Int
    get() = midSlot(lines / 2 + 1)

fun lastSlot(line: Int) = line * 9 - 1

/**
 * slot is a 1-based column within the line, so slotAt(2, 1) is 9 and slotAt(6, 9) is 53.
 */
fun slotAt(line: Int, slot: Int) = startSlot(line) + slot - 1

/**
 * Appends one compound per non-empty slot to destination, which can be a list the caller already
 * holds. Empty slots are not written, so load later leaves whatever those slots hold. The index is
 * stored as a signed byte: index 200 is written as -56 and recovered by the mask in load, while
 * indices above 255 wrap.
 */
fun Container.save(destination: ListTag = ListTag()): ListTag {
    for ((index, item) in contents.withIndex())
        if (!item.isEmpty) {
            val compound = CompoundTag().apply {
                putByte("Slot", index.toByte())
            }
            destination.add(item.saveToCompound(compound))
        }
    return destination
}

/**
 * Reads at most contents.size entries. Each entry is placed at its stored slot without clearing
 * the container first, so slots that tag does not name keep their current stacks.
 */
fun Container.load(tag: ListTag) {
    for (i in 0 until tag.size.coerceAtMost(contents.size)) {
        val compound = tag.getCompoundOrEmpty(i)
        // and(255) undoes the signed byte from save, turning a stored -56 back into 200. A
        // compound without "Slot" falls back to slot 0.
        val slot = compound.getByteOr("Slot", 0).toInt().and(255)
        // continue skips entries for which loadItem returns null, leaving that slot untouched.
        setItem(slot, compound.loadItem() ?: continue)
    }
}

/**
 * Yields every slot in order, empty stacks included, so a for loop over a Container visits free
 * slots too.
 */
inline operator fun Container.iterator(): Iterator<net.minecraft.world.item.ItemStack> = contents.iterator()

inline operator fun Container.get(slot: Int) = getItem(slot)

inline operator fun Container.set(slot: Int, item: net.minecraft.world.item.ItemStack) = setItem(slot, item)

/**
 * Builds a map from slot index to the non-empty stacks that predicate accepts; empty slots never
 * reach predicate. The values are the stacks read from contents.
 */
inline fun Container.all(predicate: (net.minecraft.world.item.ItemStack) -> Boolean): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    val filtered = Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack>()
    for ((index, item) in contents.withIndex()) {
        if (item.isEmpty) continue
        if (predicate(item))
            filtered.put(index, item)
    }
    return filtered
}

/**
 * Matches stacks whose item type equals item.
 */
fun Container.all(item: Item) = all { it.item == item }

/**
 * Matches on the stack's Bukkit material rather than on the server item type.
 */
fun Container.all(material: Material) = all { it.material == material }

/**
 * A stack counts as tagged when its component map is not empty.
 */
fun Container.allTagged() = all { !it.components.isEmpty }

fun Container.allTagged(key: String) = all { it.hasTag(key) }

fun Container.allUntagged() = all { it.components.isEmpty }

/**
 * Keeps non-empty stacks for which hasTag(key) is false, using an explicit loop instead of the
 * shared all helper.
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

/**
 * The comparison is inclusive. Because empty slots are skipped, an amount of 0 or less yields an
 * empty map.
 */
fun Container.allAtMost(amount: Int): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    val map = Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack>()
    this.contents.forEachIndexed { index, item ->
        if (!item.isEmpty && item.count <= amount) {
            map[index] = item
        }
    }
    return map
}

/**
 * The comparison is inclusive, so an amount of 1 or less returns every occupied slot.
 */
fun Container.allAtLeast(amount: Int): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    val map = Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack>()
    this.contents.forEachIndexed { index, item ->
        if (!item.isEmpty && item.count >= amount) {
            map[index] = item
        }
    }
    return map
}

/**
 * Reorders the contents list in place without calling setItem. Empty stacks take part in the
 * ordering, so free slots move along with the items.
 */
fun Container.sort(comparator: Comparator<net.minecraft.world.item.ItemStack>) {
    this.contents.sortWith(comparator)
}

fun Container.sortDescending(comparator: Comparator<net.minecraft.world.item.ItemStack>) {
    this.contents.sortWith(comparator.reversed())
}

/**
 * compareValues places stacks whose selector result is null before all others. Lists of zero or
 * one slot are left alone.
 */
inline fun <R : Comparable<R>> Container.sortBy(crossinline selector: (net.minecraft.world.item.ItemStack) -> R?) {
    val contents = this.contents
    if (contents.size > 1) {
        contents.sortWith { a, b ->
            compareValues(selector(a), selector(b))
        }
    }
}

/**
 * The arguments are swapped, so null keys end up last and larger keys come first.
 */
inline fun <R : Comparable<R>> Container.sortByDescending(crossinline selector: (net.minecraft.world.item.ItemStack) -> R?) {
    val contents = this.contents
    if (contents.size > 1) {
        contents.sortWith { a, b ->
            compareValues(selector(b), selector(a))
        }
    }
}

/**
 * Empty slots take part and are ordered by the count they report, like any other stack.
 */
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

/**
 * Compares displayName.toString() with String ordering, which is case-sensitive.
 */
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

/**
 * Uses the stdlib default random source, so the resulting order differs on each call.
 */
fun Container.shuffle() {
    this.contents.shuffle()
}

fun Container.reverse() {
    this.contents.reverse()
}

/**
 * Collections fill stores the same stack object in every slot, so changing the count in one slot
 * changes it in all of them.
 */
fun Container.fill(item: net.minecraft.world.item.ItemStack) {
    this.contents.fill(item)
}

/**
 * Writes EMPTY straight into the list. A slot outside 0 until contents.size throws.
 */
fun Container.clear(slot: Int) {
    this.contents[slot] = net.minecraft.world.item.ItemStack.EMPTY
}

fun Container.clear() {
    this.contents.fill(net.minecraft.world.item.ItemStack.EMPTY)
}

/**
 * Returns the number of slots cleared, not the number of items: three matching stacks of 64 give
 * 3.
 */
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

/**
 * Stops once amount slots have been cleared; because the lambda is inlined, the early return
 * leaves the whole function. With three matching slots and amount 2, the first two are cleared and
 * 2 is returned.
 */
inline fun Container.clear(amount: Int, predicate: (net.minecraft.world.item.ItemStack) -> Boolean): Int {
    var removed = 0
    this.contents.forEachIndexed { index, item ->
        if (!item.isEmpty && predicate(item)) {
            this.clear(index)
            if (++removed >= amount) return amount
        }
    }
    return removed
}

/**
 * Compares item types with == and returns the number of slots emptied.
 */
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

/**
 * CraftMagicNumbers.getMaterial maps each stack's item to its Bukkit Material before the
 * comparison.
 */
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

/**
 * Uses the same component test as allTagged and returns the number of slots cleared.
 */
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

/**
 * Removes all untagged items
 */
fun Container.clearUntagged(): Int = clear {
    // Delegates to clear(predicate), so empty slots are never tested and the result counts slots,
    // not items.
    it.components.isEmpty()
}

/**
 * Removes all items with at most the specified amount
 */
fun Container.clearAtMost(amount: Int): Int = clear {
    // With amount 0 nothing is cleared, since every non-empty stack holds at least one item.
    it.count <= amount
}

/**
 * Removes all items at least specific amount
 */
fun Container.clearAtLeast(amount: Int): Int = clear {
    // An amount of 1 or less clears every occupied slot.
    it.count >= amount
}

/**
 * Removes all matching with given item
 */
fun Container.clear(item: ItemStack): Int = clear {
    it isSimilar item
}

/**
 * Returns all matching elements amount
 */
inline fun Container.amountOf(predicate: (ItemStack) -> Boolean): Int {
    // Sums counts rather than slots, so matching stacks of 64 and 10 give 74.
    var amount = 0
    for (item in contents) {
        if (item.isEmpty() || !predicate(item)) continue
        amount += item.count
    }
    return amount
}

/**
 * Returns all matching material amount
 */
fun Container.amountOf(material: Material): Int = amountOf {
    // Matches through CraftMagicNumbers, as clear(Material) does.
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
    // A request of 0 or less succeeds immediately, even on an empty container.
    if (amount <= 0) return true
    var amountFound = 0
    // Keeps scanning to the end instead of stopping once amount is reached; stacks of 64 and 64
    // satisfy a request for 100.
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
        if (iterItem.isEmpty() || !(iterItem isSimilar item)) continue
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
        // Each slot is compared with the stack carried by the dropped-item entity. That entity's
        // own count plays no part; only amount does.
        if (iterItem.isEmpty() || !(iterItem isSimilar item.itemStack)) continue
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
        // Uses the same material test as clear(Material).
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
        if (item.isEmpty() || !item.hasTag(key)) continue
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
        // A stack with no tag yields null, which never equals value, so it is skipped. Otherwise
        // the string stored under key is compared with value.
        if (item.isEmpty() || item.tag?.getStringOr(key, "") != value) continue
        amountFound += item.count
    }
    return amountFound >= amount
}

/**
 * Removes exactly specified amount of matching items, only if the container holds enough of them
 */
inline fun Container.removeExact(amount: Int, predicate: (ItemStack) -> Boolean): Boolean {
    // All-or-nothing: the count check runs before anything is touched, so when it fails the
    // container is unchanged.
    if (!containsAtLeast(amount, predicate)) return false
    if (amount <= 0) return true
    var left = amount
    for ((index, item) in contents.withIndex()) {
        if (item.isEmpty() || !predicate(item)) continue
        // Reached when an earlier whole stack used up exactly the remaining request.
        if (left <= 0) break
        // For amount 10 over matching stacks of 4 and 8, the 4 is cleared leaving 6 to take, then
        // the 8 shrinks to 2 and the loop stops.
        if (item.count > left) {
            item.count -= left
            break
        } else {
            left -= item.count
            clear(index)
        }
    }
    return true
}

/**
 * Takes as many matching items as it can and returns how many were still owed. The return 0 inside
 * the inlined lambda exits remove itself. Amount 10 over stacks of 4 and 3 clears both and returns
 * 3.
 */
inline fun Container.remove(amount: Int, predicate: (ItemStack) -> Boolean): Int {
    if (amount <= 0) return 0
    var left = amount
    contents.forEachIndexed { index, itemStack ->
        if (itemStack.isEmpty || !predicate(itemStack)) return@forEachIndexed
        if (left <= 0) return 0
        if (itemStack.count > left) {
            itemStack.count -= left
            return 0
        }
        left -= itemStack.count
        clear(index)
    }
    // Reached when the matches ran out: the count that could not be removed (0 when all were).
    return left
}

/**
 * Removes in the same order as remove(amount, predicate), matching stacks with isSimilar against
 * item.
 */
fun Container.remove(item: ItemStack, amount: Int): Int {
    if (amount <= 0) return 0
    var left = amount
    contents.forEachIndexed { index, itemStack ->
        if (itemStack.isEmpty || !itemStack.isSimilar(item)) return@forEachIndexed
        if (left <= 0) return 0
        if (itemStack.count > left) {
            itemStack.count -= left
            return 0
        }
        left -= itemStack.count
        clear(index)
    }
    return left
}

/**
 * Removes in the same order, matching on the stack's Bukkit material.
 */
fun Container.remove(material: Material, amount: Int): Int {
    if (amount <= 0) return 0
    var left = amount
    contents.forEachIndexed { index, itemStack ->
        if (itemStack.isEmpty || itemStack.material != material) return@forEachIndexed
        if (left <= 0) return 0
        if (itemStack.count > left) {
            itemStack.count -= left
            return 0
        }
        left -= itemStack.count
        clear(index)
    }
    return left
}

/**
 * Removes in the same order, taking only stacks that carry key.
 */
fun Container.removeTagged(key: String, amount: Int): Int {
    if (amount <= 0) return 0
    var left = amount
    contents.forEachIndexed { index, itemStack ->
        if (itemStack.isEmpty || !itemStack.hasTag(key)) return@forEachIndexed
        if (left <= 0) return 0
        if (itemStack.count > left) {
            itemStack.count -= left
            return 0
        }
        left -= itemStack.count
        clear(index)
    }
    return left
}

/**
 * Picks among all slots, so the result is often an empty stack. Throws NoSuchElementException if
 * the container has no slots.
 */
fun Container.randomNullable(): ItemStack = contents.random()

/**
 * Filters to occupied slots first and throws NoSuchElementException when nothing is stored.
 */
fun Container.random(): ItemStack = contents.filterNot { it.isEmpty }.random()

/**
 * Returns -1 when no slot matches, as indexOfFirst does.
 */
inline fun Container.firstSlot(predicate: (ItemStack?) -> Boolean) = contents.indexOfFirst(predicate)

inline fun Container.lastSlot(predicate: (ItemStack?) -> Boolean) = contents.indexOfLast(predicate)

// Container contents hold empty stacks rather than nulls for free slots
fun Container.firstNotEmptySlot() = firstSlot { it != null && !it.isEmpty }

fun Container.lastNotEmptySlot() = lastSlot { it != null && !it.isEmpty }

fun Container.firstEmptySlot() = firstSlot { it == null || it.isEmpty }

fun Container.lastEmptySlot() = lastSlot { it == null || it.isEmpty }

/**
 * A partial slot holds a similar, stackable stack below both its own stack limit and the
 * container's limit. With both limits at 64, a count of 40 qualifies and a count of 64 does not.
 */
fun Container.firstPartial(stack: ItemStack): Int {
    return firstSlot { it != null && it.isStackable && it.count < min(it.maxStackSize, maxStackSize) && it.isSimilar(stack) }
}

fun Container.lastPartial(stack: ItemStack): Int {
    return lastSlot { it != null && it.isStackable && it.count < min(it.maxStackSize, maxStackSize) && it.isSimilar(stack) }
}

/**
 * Never merges: the given stack object is passed to setItem as it is, whereas addMerging places
 * copies. Returns false, changing nothing, when no slot is empty.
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
 * Tops up similar partial stacks first, then fills empty slots in chunks no larger than both
 * limits, lowering stack's amount to what is still unplaced. On false, part of the stack may
 * already be placed and stack holds the rest. On a true return after a merge, stack keeps the
 * amount it last merged.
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
                // Splits oversized input. With 100 items and a limit of 64, a copy of 64 goes
                // here, 36 stay in stack and the loop repeats; the next pass puts the 36 into
                // another empty slot.
                val max = min(stack.maxStackSize, maxStackSize)
                if (stack.amount > max) {
                    val item = stack.copyWithCount(max)
                    setItem(empty, item)
                    stack.amount -= max
                    continue
                }

                setItem(empty, stack.copy())
                return true
            }
            return false
        }

        val partialStack = getItem(partial)
        // A partial of 50 plus 30 incoming sums to 80, over a limit of 64, so the slot becomes 64,
        // stack keeps 16 and the loop searches again.
        val left = stack.amount + partialStack.amount
        val max = min(partialStack.maxStackSize, maxStackSize)
        if (left <= max) {
            partialStack.amount = left
            return true
        }

        partialStack.amount = max
        stack.amount = left - max
    }
}

/**
 * Merges [merge] into the slots from [init] (inclusive) to [end] (exclusive), first topping up similar stacks,
 * then placing any remainder into the first empty slot. Returns whether anything was moved.
 */
fun Container.merge(merge: ItemStack, init: Int = 0, end: Int = contents.size, reverse: Boolean = false): Boolean {
    var merged = false
    var index = if (reverse) end - 1 else init
    if (merge.isStackable) {
        // Only stackable stacks are topped up, and the limit here is merge's own max stack size,
        // not the container's. With reverse, the scan runs from end - 1 down to init.
        while (merge.count > 0 && if (reverse) index >= init else index < end) {
            val item = getItem(index)
            if (!item.isEmpty && item.isSimilar(merge)) {
                val total = item.count + merge.count
                if (total <= merge.maxStackSize) {
                    merge.count = 0
                    item.count = total
                    merged = true
                } else if (item.count < merge.maxStackSize) {
                    // A slot of 50 receiving 30 with a limit of 64 takes 14, leaving merge at 16.
                    merge.count = merge.count - (merge.maxStackSize - item.count)
                    item.count = merge.maxStackSize
                    merged = true
                }
            }
            index += if (reverse) -1 else 1
        }
    }
    // Whatever is left goes, as a copy, into the first empty slot in scan order, and merge is set
    // to zero. So after the call, merge.count is the amount that did not fit.
    if (merge.count > 0) {
        index = if (reverse) end - 1 else init
        while (if (reverse) index >= init else index < end) {
            val item = getItem(index)
            if (item.isEmpty) {
                setItem(index, merge.copy())
                merge.count = 0
                merged = true
                break
            }
            index += if (reverse) -1 else 1
        }
    }
    return merged
}

/**
 * Returns a map of all slots matching [predicate] with their assorted values in the inventory
 */
fun Inventory.all(predicate: (ItemStack) -> Boolean): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    // Like the other Inventory wrappers, handler casts to CraftInventory, and everything below
    // acts on that Container.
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
    // Performs the same in-place reorder as Container.sort on the backing contents.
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
    // This is the stdlib MutableList.sortBy, which places null keys first.
    contents.sortBy(selector)
}

/**
 * Sorts the contents of this inventory in descending order according to natural sort order of the value returned by specified [selector] function.
 */
inline fun <R : Comparable<R>> Inventory.sortByDescending(crossinline selector: (net.minecraft.world.item.ItemStack) -> R?) {
    val contents = this.handler.contents
    // The stdlib sortByDescending places null keys last.
    contents.sortByDescending(selector)
}

/**
 * Sorts the contents of this inventory in ascending order by amount of item in the stack.
 */
fun Inventory.sortByAmount() {
    val contents = this.handler.contents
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
    // Uses the same case-sensitive string ordering as Container.sortByName.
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

/**
 * Each one-line wrapper here casts to CraftInventory and forwards to the Container function of the
 * same name.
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
    = (this as CraftInventory).inventory.reverse()

fun Inventory.clear(material: Material)
    = (this as CraftInventory).inventory.clear(material)

fun Inventory.clear(item: Item)
    = (this as CraftInventory).inventory.clear(item)

fun Inventory.fill(item: ItemStack)
    = (this as CraftInventory).inventory.fill(item)

fun Inventory.clear(item: ItemStack): Int
    = (this as CraftInventory).inventory.clear(item)

/**
 * Written out instead of delegating, but returns the same count of cleared slots as
 * Container.clear(predicate).
 */
fun Inventory.clear(predicate: (ItemStack) -> Boolean): Int
{
    val nmsInv: net.minecraft.world.Container = (this as CraftInventory).inventory

    var count = 0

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

/**
 * Performs the same sum-and-compare as Container.containsAtLeast(amount, predicate); an amount of
 * 0 or less returns true.
 */
fun Inventory.containsAtLeast(amount: Int, predicate: (ItemStack) -> Boolean): Boolean
{
    val nmsInv: net.minecraft.world.Container = (this as CraftInventory).inventory

    if (amount <= 0)
        return true

    var count = 0

    nmsInv.contents.forEach { stack ->

        if (!stack.isEmpty && predicate(stack))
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

/**
 * Removes in the same order as Container.remove(amount, predicate). return@remove exits this
 * function from inside the inlined lambda, and the result is the count that could not be removed.
 */
fun Inventory.remove(amount: Int, predicate: (ItemStack) -> Boolean): Int
{
    val nmsInv: net.minecraft.world.Container = (this as CraftInventory).inventory

    if (amount <= 0)
        return 0

    var remaining = amount

    nmsInv.contents.forEachIndexed { i, stack ->

        if (stack.isEmpty || !predicate(stack))
            return@forEachIndexed

        if (remaining <= 0)
            return@remove 0

        if (stack.count > remaining)
        {
            stack.count -= remaining

            return@remove 0
        }

        remaining -= stack.count

        nmsInv.clear(i)
    }

    return remaining
}

/**
 * end defaults to the Bukkit inventory size, so the whole inventory is the target range.
 */
fun Inventory.merge(
    merge: net.minecraft.world.item.ItemStack,
    init: Int = 0,
    end: Int = size,
    reverse: Boolean = false
): Boolean = (this as CraftInventory).inventory.merge(merge, init, end, reverse)

/**
 * Keeps the Container version's behaviour: empty stacks can be returned, and a container with no
 * slots throws.
 */
fun Inventory.randomNullable(): net.minecraft.world.item.ItemStack = (this as CraftInventory).inventory.randomNullable()

fun Inventory.random(): net.minecraft.world.item.ItemStack = (this as CraftInventory).inventory.random()

/**
 * Unlike Container.firstSlot, the predicate receives every stack as non-null, empty ones included.
 * Returns -1 when nothing matches.
 */
inline fun Inventory.firstSlot(predicate: (net.minecraft.world.item.ItemStack) -> Boolean): Int {
    for ((index, stack) in (this as CraftInventory).inventory.contents.withIndex()) {
        if (predicate(stack)) {
            return index
        }
    }

    return -1
}

/**
 * Scans from the highest slot down, so the first hit is the last matching slot.
 */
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
    // Sums the counts as Long so that many large stacks cannot overflow before the comparison. An
    // amount of 0 or less skips the sum entirely.
    val hasEnough = amount <= 0 || inv.contents.sumOf { if (!it.isEmpty && predicate(it)) it.count.toLong() else 0 } >= amount
    if (!hasEnough) return false
    var remainingToRemove = amount
    if (amount > 0) {
        // Removes in the same order as Container.removeExact: whole stacks are cleared in slot
        // order, then at most one is reduced partway.
        for ((index, stack) in inv.contents.withIndex()) {
            if (!stack.isEmpty && predicate(stack)) {
                if (remainingToRemove <= 0) break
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

/**
 * Counts cleared slots up to amount, as Container.clear(amount, predicate) does.
 */
inline fun Inventory.clear(amount: Int, predicate: (net.minecraft.world.item.ItemStack) -> Boolean): Int = (this as CraftInventory).inventory.clear(amount, predicate)

/**
 * slot is the event's index within the clicked inventory. The getter returns null when the click
 * was outside any inventory or the index falls outside contents.
 */
var InventoryClickEvent.clickedNmsItemStack: net.minecraft.world.item.ItemStack?
    get() = (clickedInventory as CraftInventory?)?.inventory?.contents?.getOrNull(slot)
    set(value) {
        // When there is no clicked inventory, the assignment is dropped.
        val handler = (clickedInventory as CraftInventory?)?.inventory ?: return
        if (value == null) {
            // A null value empties the slot through removeItemNoUpdate instead of storing a stack.
            handler.removeItemNoUpdate(slot)
        } else {
            handler.setItem(slot, value)
        }
    }

/**
 * Reads and replaces the stack carried on the cursor of the clicker's open container menu.
 * whoClicked must be a CraftPlayer, or the cast throws.
 */
var InventoryClickEvent.cursorNMS: net.minecraft.world.item.ItemStack
    get() = (whoClicked as CraftPlayer).handle.containerMenu.carried
    set(value) {
        (whoClicked as CraftPlayer).handle.containerMenu.carried = value
    }
