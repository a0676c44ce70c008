package net.sellaro.common.misc

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag
import net.minecraft.world.Container
import net.minecraft.world.item.Item
import org.bukkit.Material
import org.bukkit.craftbukkit.inventory.CraftInventory
import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack

val Inventory.craftHandler: CraftInventory
    inline get() = this as CraftInventory

val Inventory.handler: Container
    inline get() = (this as CraftInventory).inventory

val Player.handlerInventory: Container
    inline get() = (this.inventory as CraftInventory).inventory


val Inventory.hasSpace: Boolean
    inline get() = firstEmpty() != -1

fun Inventory.fill(item: ItemStack, replaces: Boolean = false) {
    // With replaces true, every slot is overwritten, including occupied ones.
    repeat(size) { slot ->
        if (getItem(slot) == null || replaces)
            setItem(slot, item)
    }
}

fun Inventory.fill(material: Material, replaces: Boolean = false) {
    return fill(ItemStack(material), replaces)
}

val Inventory.lines: Int
    inline get() = size / 9

val Inventory.columns: Int
    inline get() = 9

fun slotRow(row: Int) = startSlot(row)..lastSlot(row)

fun Inventory.row(row: Int) = slotRow(row).mapNotNull(this::getItem)

fun slotColumn(column: Int) = (startSlot(column)..lastSlot(column)).step(9)

fun Inventory.column(column: Int) = slotColumn(column).mapNotNull(this::getItem)

fun slotBorder(lines: Int): List<Int> = slotRow(1) + slotRow(lines) + slotColumn(1) + slotColumn(9)

fun Inventory.slotBorder() = slotBorder(size / 9)

fun Inventory.border() = slotBorder().mapNotNull(this::getItem)

/**
 * Lines are 1-based: line 2 starts at slot 9 and lastSlot(2) is 17.
 */
fun startSlot(line: Int) = line * 9 - 9

/**
 * This is the fifth column: midSlot(3) is 22.
 */
fun midSlot(line: Int) = line * 9 - 5

val Inventory.centralSlot: Int
    get() =  midSlot(size / 9 / 2)

fun lastSlot(line: Int) = line * 9 - 1

/**
 * The slot is 1-based too: slotAt(2, 1) is 9.
 */
fun slotAt(line: Int, slot: Int) = startSlot(line) + slot - 1

fun Container.save(destination: ListTag = ListTag()): ListTag {
    for ((index, item) in contents.withIndex())
        if (!item.isEmpty) {
            val compound = CompoundTag().apply {
                // Slots above 127 wrap to negative bytes and are restored by the mask in load;
                // indexes above 255 would collide with lower slots.
                putByte("Slot", index.toByte())
            }
            destination.add(item.saveToCompound(compound))
        }
    return destination
}

fun Container.load(tag: ListTag) {
    // This caps the number of entries read, not slot numbers, so a slot byte can still exceed the
    // container size.
    for (i in 0 until tag.size.coerceAtMost(contents.size)) {
        val compound = tag.getCompoundOrEmpty(i)
        // The slot byte is signed, so masking with 255 turns stored values 128..255 back into
        // slots 128..255. An entry without "Slot" loads into slot 0.
        val slot = compound.getByteOr("Slot", 0).and(255)
        // Entries that fail to load are skipped, leaving that slot unchanged.
        setItem(slot.toInt(), compound.loadItem() ?: continue)
    }
}

inline operator fun Container.iterator(): Iterator<net.minecraft.world.item.ItemStack> = contents.iterator()

inline operator fun Container.get(slot: Int) = getItem(slot)

inline operator fun Container.set(slot: Int, item: net.minecraft.world.item.ItemStack) = setItem(slot, item)

inline fun Container.all(predicate: (net.minecraft.world.item.ItemStack) -> Boolean): Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack> {
    val filtered = Int2ObjectOpenHashMap<net.minecraft.world.item.ItemStack>()
    for ((index, item) in contents.withIndex()) {
        // Empty stacks are skipped before the predicate runs, so allUntagged never reports empty
        // slots.
        if (item.isEmpty) continue
        if (predicate(item))
            filtered.put(index, item)
    }
    return filtered
}

fun Container.all(item: Item) = all { it.item == item }

fun Container.all(material: Material) = all { it.material == material }

fun Container.allTagged() = all { !it.components.isEmpty }

fun Container.allTagged(key: String) = all { it.hasTag(key) }

fun Container.allUntagged() = all { it.components.isEmpty }
