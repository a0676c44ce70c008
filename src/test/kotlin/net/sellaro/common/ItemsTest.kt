/*
 * Checks the item helpers on Bukkit stacks. The item factories set material, name, lore and
 * amount. The editing helpers change the stack they are called on and return it, while the copy
 * helpers return a new stack and leave the source unchanged. The Material category predicates are
 * checked against one sample each, plus two materials outside every category.
 */
package net.sellaro.common

import net.minecraft.core.component.DataComponents.ENCHANTMENTS
import net.sellaro.common.misc.*
import org.bukkit.Material
import org.bukkit.Material.*
import org.bukkit.craftbukkit.enchantments.CraftEnchantment
import org.bukkit.enchantments.Enchantment
import org.bukkit.inventory.ItemFlag
import org.bukkit.inventory.meta.ItemMeta
import org.bukkit.inventory.meta.SkullMeta
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class ItemsTest {

    @Test
    fun `item factories give material, name, lore and amount`() {
        // Arguments are material, name, lore lines and amount.
        val apple = item(APPLE, "Red", listOf("a", "b"), 4)
        assertEquals(APPLE, apple.type)
        assertEquals(4, apple.amount)
        assertEquals("Red", apple.name)
        assertEquals(listOf("a", "b"), apple.lore)
        // Lore can also be a single string or an array, and the amount can be given without lore.
        assertEquals(listOf("c"), item(APPLE, "Red", "c", 2).lore)
        assertEquals(listOf("d"), item(APPLE, "Red", arrayOf("d")).lore)
        assertEquals("Red", item(APPLE, "Red", 3).name)
        // Builds from an existing stack with a new name and amount; the next lines show apple
        // keeps "Red" and 4.
        val green = item(apple, "Green", 2)
        assertEquals(listOf("Green", "Red"), listOf(green.name, apple.name))
        assertEquals(listOf(2, 4), listOf(green.amount, apple.amount))
    }

    @Test
    fun `helpers edit the item, copy helpers leave it as it was`() {
        // Every helper returns the same stack, so name, lore, flags, enchantments and meta edits
        // all land on sword.
        val sword = item(DIAMOND_SWORD).name("n").lore("a").addLore("b", "c").flags(ItemFlag.HIDE_ENCHANTS)
            .enchantments(Enchantment.SHARPNESS to 7).meta<ItemMeta> { isUnbreakable = true }
        assertEquals("n", sword.name)
        assertEquals(listOf("a", "b", "c"), sword.lore)
        assertTrue(sword.hasFlag(ItemFlag.HIDE_ENCHANTS))
        assertTrue(sword.isUnbreakable)
        // The level is read back from the NMS enchantments component through the holder for
        // Sharpness.
        assertEquals(7, sword.unwrap().get(ENCHANTMENTS)!!.enchantments()[CraftEnchantment.bukkitToMinecraftHolder(Enchantment.SHARPNESS)])
        // A sword's meta is not SkullMeta, so the block is skipped and the stack is still
        // returned.
        assertSame(sword, sword.meta<SkullMeta> { fail("not a skull") })
        val named = sword.copyWithName("m")
        // newWithLore replaces the lore on a new stack, while copyWithName keeps the lore and
        // changes only the name.
        val lored = sword.newWithLore(listOf("z"))
        assertEquals(listOf("m", "n"), listOf(named.name, lored.name))
        assertEquals(listOf(listOf("a", "b", "c"), listOf("z")), listOf(named.lore, lored.lore))
        assertEquals(listOf("n", "a,b,c"), listOf(sword.name, sword.lore.joinToString(",")))
    }

    @Test
    fun `material categories match only their own materials`() {
        // Each category predicate is paired with one material that must match it.
        val checks = listOf<Pair<(Material) -> Boolean, Material>>(
            Material::isPickaxe to DIAMOND_PICKAXE, Material::isSword to IRON_SWORD, Material::isAxe to DIAMOND_AXE,
            Material::isSpade to DIAMOND_SHOVEL, Material::isHoe to DIAMOND_HOE, Material::isOre to GOLD_ORE,
            Material::isIngot to IRON_INGOT, Material::isDoor to OAK_DOOR, Material::isMinecart to CHEST_MINECART,
        )
        for ((check, material) in checks) {
            assertTrue(check(material), material.name)
            // Each predicate must reject stick, diamond and the sample of every other category, so
            // no two categories overlap on these samples.
            assertFalse(check(STICK) || check(DIAMOND) || checks.any { (_, m) -> m != material && check(m) }, material.name)
        }
    }
}
