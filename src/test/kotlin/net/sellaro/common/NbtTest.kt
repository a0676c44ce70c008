/*
 * Checks the NBT helpers. The set, setCompound and setList builders pick the tag type from the
 * Kotlin value. List readers return typed, numeric or compound elements, or null on a mismatch.
 * Compounds can also act as value output and input for saving and loading an entity.
 */
package net.sellaro.common

import net.minecraft.nbt.*
import net.minecraft.world.entity.item.ItemEntity
import net.sellaro.common.misc.*
import org.bukkit.Material
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class NbtTest {
    @Test
    fun `a plug-in builds a compound of every value type, nested compounds and lists`() {
        // Each set overload chooses the tag from the Kotlin type, and true is stored as a ByteTag.
        val tag = CompoundTag().apply {
            set("z", true); set("b", 1.toByte()); set("s", 2.toShort()); set("i", 3); set("l", 4L)
            set("f", 5f); set("d", 6.0); set("t", "x"); set("ba", byteArrayOf(7)); set("ia", intArrayOf(8))
            setCompound("c") { set("n", 9) }
            // A single list holds elements of several types, built in the given order.
            setList("list") { add(1.toByte()); add(2.toShort()); add(3L); add(4f); add(byteArrayOf(5)); add(intArrayOf(6)) }
        }
        assertEquals(listOf(ByteTag.valueOf(true), ByteTag.valueOf(1), ShortTag.valueOf(2), IntTag.valueOf(3), LongTag.valueOf(4),
            FloatTag.valueOf(5f), DoubleTag.valueOf(6.0), StringTag.valueOf("x"), ByteArrayTag(byteArrayOf(7)), IntArrayTag(intArrayOf(8))),
            "z b s i l f d t ba ia".split(" ").map(tag::get))
        assertEquals(9, tag.getCompoundOrEmpty("c").getIntOr("n", 0))
        // getList returns an optional, unwrapped here. The expected list joins one-element lists
        // in the same order.
        assertEquals(nbtListOf(1.toByte()) + nbtListOf(2.toShort()) + nbtListOf(3L) + nbtListOf(4f) + nbtListOf(byteArrayOf(5)) +
            nbtListOf(intArrayOf(6)), tag.getList("list").get())
    }

    @Test
    fun `lists read back typed, mapped and by compound`() {
        val list = nbtListOf(1).apply { add(2.5); add("three"); addCompound { set("k", 4) } }
        // getTag returns null when the element is not of the asked type; getNumber returns null
        // for non-numbers.
        assertEquals(1, list.getTag<IntTag>(0)!!.value)
        assertNull(list.getTag<StringTag>(0))
        assertEquals(2.5, list.getNumber(1)!!.box())
        assertNull(list.getNumber(2))
        // The int and double are numeric tags, while the string and the compound are not.
        assertEquals(listOf(true, true, false, false), list.map { it is NumericTag })
        assertEquals(listOf(4), list.mapCompound { it.getIntOr("k", 0) })
        val seen = mutableListOf<Any>()
        list.forEach { seen += it }
        list.forEachIndexed { i, _ -> seen += i }
        list.forEachCompound { seen += it.size() }
        list.forEachCompoundIndexed { i, _ -> seen += i }
        // Expected content: the four elements, then indexes 0 to 3, then the compound's size 1,
        // then 3. The compound's index is its place in the whole list.
        assertEquals(list.toList() + listOf(0, 1, 2, 3, 1, 3), seen)
        assertEquals(nbtListOf("a", "b"), listOf("a", "b").toNBTTag())
        // The mapping block turns each element into a tag.
        assertEquals(nbtListOf(1.0, 2.0), arrayOf(1, 2).toNBTTag { DoubleTag.valueOf(it.toDouble()) })
    }

    @Test
    fun `value output writes into the compound, value input reads from it`() {
        val entity = ItemEntity(Host.world.handle, 1.0, 2.0, 3.0, NmsItemStack(Material.APPLE))
        val saved = CompoundTag()
        // Saving through the value output writes the position as a list of three doubles under
        // "Pos".
        entity.save(saved.toValueOutput())
        assertEquals(nbtListOf(1.0, 2.0, 3.0), saved.get("Pos"))
        // Loading reads "Pos" from the compound and moves the entity to (4, 5, 6).
        entity.load(CompoundTag().apply { setList("Pos") { add(4.0); add(5.0); add(6.0) } }.toValueInput())
        assertEquals(listOf(4.0, 5.0, 6.0), listOf(entity.x, entity.y, entity.z))
    }
}
