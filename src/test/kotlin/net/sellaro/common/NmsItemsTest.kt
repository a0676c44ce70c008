/*
 * Exercises the server-side item helpers against the test host. They convert between NMS and
 * Bukkit stacks, add, read and remove custom data and PDC tags, set name, lore, colour, glow and
 * unbreakable, compare stacks, and read and set the player's held and cursor items. Each test
 * builds its own stack, changes it through the extension functions, and checks the result either
 * on the NMS stack or through a Bukkit copy's ItemMeta, so both views must agree. Mirrors share
 * state with the NMS stack and copies do not, and several checks rely on that difference.
 */
package net.sellaro.common

import net.minecraft.core.component.DataComponents.CUSTOM_DATA
import net.minecraft.core.component.DataComponents.ENCHANTMENT_GLINT_OVERRIDE
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.IntTag
import net.minecraft.nbt.StringTag
import net.sellaro.common.misc.*
import org.bukkit.Material
import org.bukkit.craftbukkit.inventory.CraftItemStack
import org.bukkit.craftbukkit.persistence.CraftPersistentDataContainer
import org.bukkit.inventory.ItemStack
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class NmsItemsTest {

    @Test
    fun `conversions and NBT round trips keep type, amount and components`() {
        // One stack carries a name, lore, colour, model data, a custom tag and a PDC entry, so
        // each round trip below has components it could lose.
        val nms = creator(Material.DIAMOND_SWORD, 2).name("<red>B").lore("l").color(5).customModelData(1).set("k", 1).setPDC("p", "v").raw()
        val bukkit = nms.toBukkitCopy()
        // Comparing toString of the stack with an NMS copy of its Bukkit copy checks every
        // component, not only type and count.
        assertEquals(nms.toString(), CraftItemStack.asNMSCopy(bukkit).toString())
        assertEquals(bukkit, nms.toCraftMirror())
        assertEquals(bukkit, nms.saveToCompound().createItem())
        // An empty compound holds no item, so loadItem gives null rather than an empty stack.
        assertNull(CompoundTag().loadItem())
        assertTrue(ItemStack(Material.AIR).isAir() && !bukkit.isAir())
        // Changing the amount on a copy leaves count at 2, but the mirror writes through to the
        // same stack, so the same change lifts it to 7.
        nms.toBukkitCopy().amount = 7
        assertEquals(2, nms.count)
        nms.toBukkitMirror().amount = 7
        assertEquals(7, nms.count)
    }

    @Test
    fun `custom data and PDC tags are added, read and removed, on a copy without touching the original`() {
        val s = NmsItemStack(Material.STICK)
        // A fresh stick has no custom data and no PDC, so both reads are null and hasTag is false.
        assertEquals(listOf(null, null, false), listOf(s.tag, s.pdc, s.hasTag("a")))
        assertNull(s.subTag("sub"))
        s.addTag("a", IntTag.valueOf(1))
        // With create = true, subTag makes the missing compound inside the custom data; without
        // it, the earlier read gave null.
        s.subTag("sub", create = true)!!.putInt("x", 2)
        assertEquals(2, s.subTag("sub")!!.getIntOr("x", 0))
        assertTrue(s.hasTag("a"))
        s.setPdc(CompoundTag().apply { putString("k", "v") })
        assertEquals("v", s.pdc!!.getStringOr("k", ""))
        // The PDC set through setPdc appears in the Bukkit meta's container as the raw StringTag.
        assertEquals(StringTag.valueOf("v"), (s.asBukkitCopy().itemMeta.persistentDataContainer as CraftPersistentDataContainer).getTag("k"))
        s.setPdc(null)
        assertNull(s.pdc)
        s.removeTag("a")
        s.removeTag("sub")
        // Once the PDC is cleared and both tags are removed, the stack has no CUSTOM_DATA
        // component at all, not an empty one.
        assertFalse(s.has(CUSTOM_DATA))
        val bukkit = ItemStack(Material.STICK)
        bukkit.tag = CompoundTag().apply { putInt("b", 1) }
        assertTrue(bukkit.unwrap().hasTag("b"))
        // withTag edits the existing tag in place, so key b survives next to c.
        bukkit.withTag { putInt("c", 2) }
        assertEquals(setOf("b", "c"), bukkit.tag.keySet())
        val original = NmsItemStack(Material.STICK).apply { addTag("a", IntTag.valueOf(1)); addLore("l") }
        // Every change goes to the copy, so the original keeps only tag a and one lore line.
        original.copy().apply { addTag("b", IntTag.valueOf(2)); removeTag("a"); setPdc(CompoundTag()); addLore("m") }
        assertEquals(setOf("a") to 1, original.tag!!.keySet() to original.lore!!.lines().size)
    }

    @Test
    fun `server stack name, lore, colour, glow and unbreakable`() {
        val s = NmsItemStack(Material.LEATHER_HELMET)
        // An undyed helmet reports colour 0.
        assertEquals(0, s.color)
        s.name = "n".toMiniToNms()
        s.addLore("a")
        s.addLore(0, "b")
        // Colour 0 still counts as set, so hasColor is true afterwards; only -1 clears it.
        s.color = 0
        s.glow()
        s.isUnbreakable = true
        val meta = s.asBukkitCopy().itemMeta
        assertEquals(listOf("n", listOf("b", "a"), true), listOf(meta.displayName, meta.lore, meta.isUnbreakable))
        assertTrue(s.hasColor && s.isGlowing())
        s.color = -1
        s.glow(false)
        s.isUnbreakable = false
        assertFalse(s.hasColor || s.isUnbreakable || s.isGlowing())
        // glow(false) leaves the glint override present with the value false instead of removing
        // it.
        assertEquals(false, s.get(ENCHANTMENT_GLINT_OVERRIDE))
    }

    @Test
    fun `isSimilar and isEquals against a stack, a material and a Bukkit item`() {
        val a = creator(Material.APPLE, 2).name("a").raw()
        val b = a.copy().also { it.count = 3 }
        // isSimilar and isEquals with false ignore count, so stacks of 2 and 3 match; plain
        // isEquals does not.
        assertTrue(a isSimilar b && a.isEquals(b, false))
        // Making b glow changes its components, so it stops being similar as well.
        assertFalse(a isEquals b || a isSimilar b.also { it.glow() })
        assertTrue(a isSimilar Material.APPLE)
        assertFalse(a isSimilar Material.STICK)
        val bukkit = a.asBukkitCopy()
        assertTrue(a isEquals bukkit)
        // Against a Bukkit item, the amount matters only to isEquals, while the name matters to
        // both; a bare apple lacks a's name, so it is not similar.
        bukkit.amount = 1
        assertTrue(a isSimilar bukkit)
        assertFalse(a isEquals bukkit)
        bukkit.name = "b"
        assertFalse(a isSimilar bukkit)
        assertFalse(a isSimilar ItemStack(Material.APPLE))
    }

    @Test
    fun `held item and cursor are read, set and cleared`() {
        val p = Host.player
        val stick = NmsItemStack(Material.STICK, 5)
        p.setItemInHandNMS(stick)
        // assertSame shows the hand holds the very stack that was passed in, not a copy.
        assertSame(stick, p.getItemInHandNMS())
        p.setItemInHandNMS(null)
        assertNull(p.getItemInHandNMS())
        p.handle.cursor = stick
        assertSame(stick, p.handle.containerMenu.carried)
        p.handle.cursor = null
        // Clearing the cursor leaves an empty stack in the menu rather than null.
        assertTrue(p.handle.containerMenu.carried.isEmpty)
    }
}
