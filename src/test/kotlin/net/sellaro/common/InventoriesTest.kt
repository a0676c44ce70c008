/*
 * Checks the inventory helpers on Bukkit chests and NMS containers. The areas covered are slot
 * layout, filling, tag and amount queries, sorting, clearing, partial and exact removal, saving
 * and loading, and adding with merging. Each test sets stacks directly through the container
 * handler, then checks the per-slot counts, where an empty slot counts as 0.
 */
package net.sellaro.common

import net.minecraft.nbt.IntTag
import net.minecraft.nbt.ListTag
import net.minecraft.world.SimpleContainer
import net.minecraft.world.entity.item.ItemEntity
import net.sellaro.common.misc.*
import org.bukkit.Material.*
import org.bukkit.craftbukkit.inventory.CraftInventory
import org.bukkit.entity.Item
import org.bukkit.inventory.ItemStack
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class InventoriesTest {
    /**
     * Nine slots per row, so rows * 9 slots in a simple container wrapped as a Bukkit inventory.
     */
    private fun chest(rows: Int) = CraftInventory(SimpleContainer(rows * 9))
    private fun nms(m: org.bukkit.Material, n: Int = 1) = NmsItemStack(m, n)
    private fun counts(c: net.minecraft.world.Container) = c.contents.map { it.count }

    @Test
    fun `layout of a 3-row chest`() {
        val inv = chest(3)
        // A 3-row chest has 27 slots; the middle of row 2 is 9 + 4 = 13.
        assertEquals(13, inv.centralSlot)
        // Row and column are 1-based: (3 - 1) * 9 + (9 - 1) = 26, the last slot.
        inv.setItem(slotAt(3, 9), ItemStack(STONE))
        assertEquals(listOf(8, 17, 26), slotColumn(9, 3).toList())
        // Column 9 and row 3 each give only the one occupied slot, so these helpers return stacks
        // that hold items, not every slot.
        assertEquals(1 to 1, inv.column(9).size to inv.row(3).size)
        // The border is the top row 0..8, the bottom row 18..26, and the side slots 9 and 17 of
        // the middle row.
        assertEquals(((0..8) + (18..26) + listOf(9, 17)).sorted(), inv.slotBorder().sorted())
        assertEquals(listOf(STONE), inv.border().map { it.type })
    }

    @Test
    fun `fill takes empty slots unless it replaces`() {
        // One row with stone in slot 0. Fill takes only the 8 empty slots, leaving no space; with
        // replaces it overwrites all 9.
        val inv = chest(1).apply { setItem(0, ItemStack(STONE)) }
        assertTrue(inv.hasSpace)
        inv.fill(DIRT)
        assertEquals(listOf(false, 1, 8), listOf(inv.hasSpace, inv.amountOf(STONE), inv.amountOf(DIRT)))
        inv.fill(GLASS, replaces = true)
        assertEquals(9, inv.amountOf(GLASS))
    }

    @Test
    fun `a plug-in queries, sorts, clears, counts and finds in a chest`() {
        val inv = chest(1)
        val c = inv.handler
        // Slot 1 holds 5 diamonds, slot 3 holds 2 stone, and slot 5 holds 1 diamond tagged k.
        c[1] = nms(DIAMOND, 5); c[3] = nms(STONE, 2); c[5] = nms(DIAMOND, 1).apply { addTag("k", IntTag.valueOf(1)) }
        assertEquals(setOf(1, 5), inv.all { it.material == DIAMOND }.keys)
        assertEquals(setOf(5), inv.allTagged("k").keys)
        assertEquals(setOf(1, 3), inv.allUntagged().keys)
        // allAtLeast(5) matches only the 5 diamonds. allAtMost(2) matches the 2 stone and the
        // single diamond.
        assertEquals(setOf(1), inv.allAtLeast(5).keys)
        assertEquals(setOf(3, 5), inv.allAtMost(2).keys)
        // Twenty draws never return an empty stack, so random picks only among filled slots.
        repeat(20) { assertFalse(c.random().isEmpty) }
        assertEquals(6, inv.amountOf(DIAMOND))
        val drop = ItemEntity(Host.world.handle, 0.0, 0.0, 0.0, nms(DIAMOND)).bukkitEntity as Item
        // The dropped item is a diamond. The chest holds 5 + 1 = 6, so 5 passes and 6 fails.
        assertTrue(inv.containsAtLeast(drop, 5) && !inv.containsAtLeast(drop, 6))
        assertTrue(inv.containsAtLeastTagged("k", 1) && !c.containsAtLeast(DIAMOND, 7))
        assertEquals(1 to 5, inv.firstNotEmptySlot() to inv.lastNotEmptySlot())
        assertEquals(0 to 8, inv.firstEmptySlot() to inv.lastEmptySlot())
        // Sorting puts counts 5, 2, 1 into the first slots. Reverse then mirrors the whole row, so
        // they end up as 1, 2, 5 in the last three.
        inv.sortByAmountDescending()
        assertEquals(listOf(5, 2, 1), counts(c).take(3))
        inv.reverse()
        assertEquals(listOf(1, 2, 5), counts(c).takeLast(3))
        inv.shuffle()
        // After the shuffle the positions are unknown, so only counts are checked. Each call
        // returns the number of stacks it cleared, since clear(DIAMOND) returns 1 for a stack of
        // 5.
        assertEquals(1, inv.clearAtMost(1))
        assertEquals(1, inv.clear(DIAMOND))
        assertEquals(1, c.clearUntagged())
        assertFalse(inv.isNotEmpty())
    }

    @Test
    fun `remove tells what is left, removeExact is all or nothing`() {
        val inv = chest(1)
        val c = inv.handler
        // Slot 0 holds 3 diamonds, slot 1 holds 1 stone, slot 2 holds 4 diamonds, and slot 3 holds
        // 4 apples tagged t.
        c[0] = nms(DIAMOND, 3); c[1] = nms(STONE); c[2] = nms(DIAMOND, 4); c[3] = nms(APPLE, 4).apply { addTag("t", IntTag.valueOf(0)) }
        // Removing 5 diamonds takes 3 from slot 0 and 2 from slot 2. The result is the amount
        // still missing, here 0.
        assertEquals(0, inv.remove(DIAMOND, 5))
        assertEquals(listOf(0, 1, 2, 4), counts(c).take(4))
        // Each call removes one item: a diamond from slot 2 (2 to 1), then three apples (4 to 1).
        // Every request is met, so each returns 0.
        assertEquals(listOf(0, 0, 0, 0), listOf(c.remove(nms(DIAMOND), 1), c.remove(1) { it.material == APPLE },
            inv.remove(1) { it.material == APPLE }, inv.removeTagged("t", 1)))
        // Only 1 diamond is left, so asking for 3 removes it and reports 2 missing.
        assertEquals(2, c.remove(nms(DIAMOND), 3))
        // Only one stone exists, so removeExact(2) fails and removes nothing, as the next line
        // checks.
        assertFalse(inv.removeExact(2) { it.material == STONE })
        assertEquals(1, c[1].count)
        assertTrue(c.removeExact(1) { it.material == STONE })
        assertEquals(listOf(0, 0, 0, 1), counts(c).take(4))
    }

    @Test
    fun `save then load restores every slot`() {
        val c = SimpleContainer(54)
        c[0] = nms(DIAMOND, 3); c[53] = nms(APPLE).apply { addTag("k", IntTag.valueOf(7)) }
        // Saves all 54 slots into a list tag and loads them into a fresh container of the same
        // size. Slots are compared by their string form, which covers the empty slots and the tag
        // on slot 53.
        val saved = c.save(ListTag())
        val back = SimpleContainer(54).apply { load(saved) }
        assertEquals(c.contents.map { it.toString() }, back.contents.map { it.toString() })
    }

    @Test
    fun `adding merges into similar stacks up to the item's size`() {
        val inv = chest(1)
        val c = inv.handler
        c[2] = nms(DIAMOND, 60)
        // Diamonds stack to 64. 4 of the 70 top up slot 2 from 60, and the remaining 66 go into
        // slot 0 (64) and slot 1 (2).
        assertTrue(inv.addMerging(nms(DIAMOND, 70)))
        assertEquals(listOf(64, 2, 64), counts(c).take(3))
        // onLast puts the single diamond into the last empty slot, 8, without merging.
        assertTrue(inv.addWithoutMerge(nms(DIAMOND), onLast = true))
        assertEquals(1, c[8].count)
        c.clear(); c[3] = nms(DIAMOND, 60)
        // The search starts at slot 1. Slot 3 takes 4 to reach 64 and the remaining 6 go into slot
        // 1, while slot 0 is skipped.
        assertTrue(inv.merge(nms(DIAMOND, 10), init = 1))
        assertEquals(listOf(0, 6, 0, 64), counts(c).take(4))
    }
}
