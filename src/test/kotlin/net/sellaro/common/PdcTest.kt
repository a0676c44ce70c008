/*
 * Tests the persistent data container helpers on an item's meta and on an entity. Typed setters
 * store values under keys with the internal namespace, as the raw view shows. The raw handler
 * reads and writes keys exactly as given, so a key written raw is not found by the typed has.
 * Changes to an item only persist once the edited meta is set back on the stack.
 */
package net.sellaro.common

import net.minecraft.nbt.IntTag
import net.minecraft.world.entity.item.ItemEntity
import net.sellaro.common.misc.*
import org.bukkit.Material
import org.bukkit.entity.Entity
import org.bukkit.inventory.ItemStack
import org.bukkit.persistence.PersistentDataType
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class PdcTest {
    @Test
    fun `typed data under internal keys and raw keys on an item's container`() {
        val item = ItemStack(Material.DIAMOND)
        val meta = item.itemMeta!!
        val pdc = meta.persistentDataContainer
        pdc.setIntData("level", 3)
        pdc.setStringData("owner", "steve")
        pdc.setData("flag", PersistentDataType.BOOLEAN, true)
        // getItemMeta hands out a copy, so the container writes reach the item only when the meta
        // is assigned back.
        item.itemMeta = meta
        val back = item.itemMeta!!.persistentDataContainer
        assertEquals(3, back.getIntData("level"))
        assertEquals("steve", back.getStringData("owner"))
        assertEquals(true, back.getBooleanData("flag"))
        assertNull(back.getDoubleData("level2"))
        assertEquals(IntTag.valueOf(3), back.raw["internal:level"])
        assertTrue(back.has("owner"))
        back.remove("owner")
        assertFalse(back.has("owner"))
        val raw = back.handler
        raw.putInt("score", 5)
        assertEquals(5, raw.getInt("score")!!.value)
        // putInt writes score without a prefix, so the typed has, which looks under the internal
        // namespace, misses it.
        assertTrue(raw.hasTag("score") && !back.has("score"))
        assertEquals(IntTag.valueOf(5), raw.remove("score"))
    }

    @Test
    fun `typed data on an entity as holder`() {
        val drop: Entity = ItemEntity(Host.world.handle, 0.0, 0.0, 0.0, NmsItemStack(Material.APPLE)).bukkitEntity
        // An unset boolean reads as false, not null.
        assertFalse(drop.getBooleanData("owned"))
        drop.setBooleanData("owned", true)
        drop.setDoubleData("weight", 1.5)
        assertTrue(drop.getBooleanData("owned") && drop.hasData("owned"))
        assertEquals(1.5, drop.getDoubleData("weight"))
        drop.removeData("owned")
        assertFalse(drop.hasData("owned"))
        // Once owned is removed, only the weight remains, stored under the internal prefix.
        assertEquals(setOf("internal:weight"), drop.raw.keys)
    }
}
