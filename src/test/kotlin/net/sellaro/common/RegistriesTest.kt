/*
 * Exercises registry and reflection helpers: registering new blocks and items, toggling a
 * registry's frozen flag, finding blocks and items by material, replacing existing blocks and
 * items, and writing final fields. Tests that add entries open the block and item registries
 * first, then either wrap writes in unfreezeAndFreeze, which leaves the registry frozen again, or
 * set the flag by hand; writes to a frozen registry fail. Overrides update the static fields and
 * the lookup tables so the new objects are found where the old ones were.
 */
package net.sellaro.common

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import net.minecraft.core.Holder
import net.minecraft.core.WritableRegistry
import net.minecraft.resources.ResourceKey
import net.minecraft.tags.TagKey
import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.Item
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.state.BlockState
import net.sellaro.common.misc.*
import org.bukkit.Material
import org.bukkit.craftbukkit.block.data.CraftBlockData
import org.bukkit.craftbukkit.util.CraftMagicNumbers
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class RegistriesTest {
    class RubyBlock : Block()
    class RubyData(state: BlockState) : CraftBlockData(state)
    /**
     * Final JVM fields, instance and static, some of them primitive, which serve as targets for
     * the field writers.
     */
    class Fixed(@JvmField val value: String, @JvmField val slots: Int = 9) {
        companion object { @JvmField val SHARED = "old"; @JvmField val MAX_STACK = 64 }
    }

    /**
     * Touching Host.server starts the host before the registry keys below are built, since this
     * init block runs before those initializers.
     */
    init { Host.server }

    private val blocks = ResourceKey.createRegistryKey<Block>(resourceLocationOf("block"))
    private val items = ResourceKey.createRegistryKey<Item>(resourceLocationOf("item"))

    @Test
    fun `a plug-in registers a new block found by its key, bound to its value and tags`() {
        openBlockAndItemRegistry()
        val ruby = Block()
        val registry = writableRegistryOf(blocks)
        val id = resourceLocationOf("test", "ruby")
        val gems = TagKey.create(blocks, resourceLocationOf("test:gems"))
        // The registry is open only inside this block; the tag list binds the new holder to gems.
        registry.unfreezeAndFreeze { it.registerNew(id.asKey(it), ruby, listOf(gems)) }
        assertSame(ruby, registry.getValue(id))
        assertEquals(id, ruby.key)
        assertEquals(id.asKey(blocks), ruby.resourceKey)
        val holder = ruby.asHolder() as Holder.Reference<Block>
        assertTrue(holder.`is`(gems) && holder.value() === ruby)
        // The registry is frozen again afterwards, so a late registerNew fails, with the error
        // wrapped in InvocationTargetException as from a reflective call.
        assertThrows<InvocationTargetException> { registry.registerNew(resourceLocationOf("test:late").asKey(blocks), Block()) }
    }

    @Test
    fun `setFrozen writes a mapped registry's flag, is false for any other, and lookups fail or give null`() {
        val registry = writableRegistryOf(items)
        val key = resourceLocationOf("test", "gem").asKey(registry)
        // setFrozen returns true when it could write the flag.
        assertTrue(registry.setFrozen(true))
        assertThrows<InvocationTargetException> { registry.registerNew(key, Item(64)) }
        assertTrue(registry.setFrozen(false))
        registry.registerNew(key, Item(64))
        assertEquals(key.location(), registry.getValue(key.location()).key)
        registry.setFrozen(true)
        // A proxy that answers every call with null stands for a registry of another kind:
        // setFrozen reports false for it, yet unfreezeAndFreeze still runs the block.
        @Suppress("UNCHECKED_CAST")
        val other = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WritableRegistry::class.java)) { _, _, _ -> null } as WritableRegistry<Item>
        var ran = false
        assertFalse(other.setFrozen(false))
        other.unfreezeAndFreeze { ran = true }
        assertTrue(ran)
        val none = ResourceKey.createRegistryKey<Item>(resourceLocationOf("test:none"))
        // An unknown registry key gives null from the OrNull lookup and IllegalStateException from
        // registryOf.
        assertNull(writableRegistryOfOrNull(none))
        assertThrows<IllegalStateException> { registryOf(none) }
    }

    @Test
    fun `materials give their block and item or air, and holder sets keep one entry each`() {
        val stone = Material.STONE.blockOrAir
        assertEquals(resourceLocationOf("stone"), stone.key)
        // DIAMOND has no block, so blockOrAir falls back to AIR, while its item is found.
        assertSame(Blocks.AIR, Material.DIAMOND.blockOrAir)
        assertEquals(resourceLocationOf("diamond"), Material.DIAMOND.itemOrAir.key)
        // The block holder set keeps AIR as the entry for diamond, while the item set holds both
        // real items.
        assertEquals(listOf(stone, Blocks.AIR), listOf(Material.STONE, Material.DIAMOND).toBlockHolderSet().map { it.value() })
        assertEquals(listOf("stone", "diamond"),
            listOf(Material.STONE, Material.DIAMOND).toItemHolderSet().map { (it as Holder.Reference).key().location().path })
        assertNotEquals(Items.AIR.id, Material.STONE.itemOrAir.id)
    }

    @Test
    fun `overrideBlock and overrideItem put the new block and item in place of the old ones`() {
        openBlockAndItemRegistry()
        val original = Blocks.GOLD_ORE
        val ruby = RubyBlock()
        overrideBlock(original, ruby, "GOLD_ORE", materials = arrayOf(Material.GOLD_ORE)) { RubyData(it) }
        assertSame(ruby, Blocks.GOLD_ORE)
        // The new block takes over the old default state's id.
        assertEquals(original.defaultBlockState().id, ruby.defaultBlockState().id)
        assertSame(ruby, Material.GOLD_ORE.blockOrAir)
        assertEquals(Material.GOLD_ORE, CraftMagicNumbers.getMaterial(ruby))
        assertSame(ruby, (Material.GOLD_ORE.itemOrAir as BlockItem).block)
        // The factory maps the new block's states to RubyData.
        assertTrue(CraftBlockData.fromData(ruby.defaultBlockState()) is RubyData)

        val ironOre = Items.IRON_ORE as BlockItem
        val gem = Item(64)
        overrideItem(ironOre, gem, "IRON_ORE")
        assertSame(gem, Items.IRON_ORE)
        // The block-to-item map now leads from the iron ore block to the replacement item.
        assertSame(gem, BLOCK_TO_ITEM[ironOre.block])
    }

    @Test
    fun `setStaticField and setFinalField write final fields, primitive ones unboxed`() {
        setStaticField(Fixed::class, "SHARED", "new")
        // MAX_STACK is a primitive int, so 16 has to be written unboxed.
        setStaticField(Fixed::class, "MAX_STACK", 16)
        assertEquals(listOf<Any>("new", 16), listOf(Fixed.SHARED, Fixed.MAX_STACK))
        val fixed = Fixed("old")
        setFinalField(Fixed::class, "value", fixed, "new")
        setFinalField(Fixed::class, "slots", fixed, 27)
        assertEquals(listOf<Any>("new", 27), listOf(fixed.value, fixed.slots))
    }
}
