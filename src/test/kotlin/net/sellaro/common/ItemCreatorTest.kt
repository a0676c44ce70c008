/*
 * Checks the item creator. A chain of setters builds a Bukkit stack whose name, lore, glint,
 * unbreakable flag, colour, model data, custom data and persistent data read back through the NMS
 * components. The component calls set, read, remove, toggle and modify data components on a
 * creator. edit writes through to the stack it wraps, and copy works on a separate stack.
 */
package net.sellaro.common

import java.util.UUID
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.text.format.TextDecoration
import net.minecraft.core.component.DataComponents.*
import net.minecraft.nbt.IntTag
import net.minecraft.nbt.LongArrayTag
import net.minecraft.world.item.Rarity
import net.minecraft.world.item.component.CustomModelData
import net.sellaro.common.misc.*
import org.bukkit.Material
import org.bukkit.craftbukkit.inventory.CraftItemStack
import org.bukkit.craftbukkit.persistence.CraftPersistentDataContainer
import org.bukkit.inventory.ItemStack
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class ItemCreatorTest {

    @Test
    fun `creator builds a Bukkit item whose parts read back`() {
        val owner = UUID.randomUUID()
        // Each setter returns the creator, so the whole item is one chain ending in build.
        val item = creator(Material.DIAMOND_SWORD).name("<red>Blade").lore("a", "b").glow().unbreakable(true)
            .color(0xff0000).customModelData(7).set("owner", owner).setPDC("k", 3).build()
        val nms = CraftItemStack.unwrap(item)
        assertEquals(Material.DIAMOND_SWORD, item.type)
        // The "<red>" prefix becomes a red colour, and the name is stored with italic explicitly
        // turned off.
        assertEquals(Component.text("Blade", NamedTextColor.RED).decoration(TextDecoration.ITALIC, false), nms.get(CUSTOM_NAME)!!.toAdventure())
        assertEquals(listOf("a", "b"), item.itemMeta.lore)
        assertEquals(true, nms.get(ENCHANTMENT_GLINT_OVERRIDE))
        assertTrue(item.itemMeta.isUnbreakable)
        assertEquals(0xff0000, nms.get(DYED_COLOR)!!.rgb())
        assertEquals(listOf(7f), nms.get(CUSTOM_MODEL_DATA)!!.floats())
        // The UUID is stored under "owner" in custom data as a long array of its most and least
        // significant bits.
        assertEquals(LongArrayTag(longArrayOf(owner.mostSignificantBits, owner.leastSignificantBits)), nms.get(CUSTOM_DATA)!!.tag().get("owner"))
        // setPDC writes into the persistent data container, which is separate from the custom-data
        // key set above.
        assertEquals(IntTag.valueOf(3), (item.itemMeta.persistentDataContainer as CraftPersistentDataContainer).getTag("k"))
        val data = CustomModelData(listOf(1f, 2f, 3f), listOf(true), listOf("s"), listOf(4))
        // customModelData(9) replaces only the first float and keeps the other floats, flags,
        // strings and colours of the existing data.
        assertEquals(CustomModelData(listOf(9f, 2f, 3f), listOf(true), listOf("s"), listOf(4)),
            creator(Material.STICK).customModelData(data).customModelData(9).customModelData())
    }

    @Test
    fun `component calls set, read, remove, toggle and modify components`() {
        val c = creator(Material.STICK)
        c.setComponent(MAX_STACK_SIZE, 16)
        // The component already exists, so the stored 16 comes back and the default block is not
        // used. MAX_DAMAGE is absent, so it is set to 5 and returned.
        assertEquals(16, c.getOrSetComponent(MAX_STACK_SIZE) { 1 })
        assertEquals(5, c.getOrSetComponent(MAX_DAMAGE) { 5 })
        // Modify raises MAX_DAMAGE from 5 to 6. ensureHasComponent keeps that existing 6 and adds
        // DAMAGE with 2 only because it was absent.
        c.modifyComponent(MAX_DAMAGE) { (it ?: 0) + 1 }.ensureHasComponent(MAX_DAMAGE) { 0 }.ensureHasComponent(DAMAGE) { 2 }
        assertEquals(6, c.maxDamage())
        assertEquals(2, c.getComponent(DAMAGE))
        c.removeComponent(MAX_STACK_SIZE)
        assertNull(c.maxStack())
        // The first toggle adds the glider component and the second removes it again.
        assertTrue(c.toggleComponent(GLIDER).glider())
        assertFalse(c.toggleComponent(GLIDER).hasComponent(GLIDER))
        assertEquals(Rarity.EPIC, c.rarity(Rarity.EPIC).rarity())
        assertEquals(4, c.enchantable(4).enchantable())
    }

    @Test
    fun `edit changes the stack it wraps, copy does not`() {
        val stack = ItemStack(Material.STICK)
        // edit changes the wrapped stack itself, so amount, name and lore show on stack directly.
        // addLore appends after the existing line.
        stack.edit().amount(3).name("x").lore("a").addLore("b", "c")
        assertEquals(3, stack.amount)
        assertEquals("x", stack.itemMeta.displayName)
        assertEquals(listOf("a", "b", "c"), stack.itemMeta.lore)
        // copy gives a creator on another stack, so its amount and name leave the original at 3
        // and "x".
        val copy = stack.edit().copy().amount(5).name("y")
        assertEquals(3, stack.amount)
        assertEquals("x", stack.itemMeta.displayName)
        assertEquals(5, copy.raw().count)
    }
}
