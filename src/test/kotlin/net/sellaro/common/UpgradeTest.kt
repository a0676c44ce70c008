/*
 * Checks upgrade pricing: serial settings give an Upgrade whose cost and bonus follow separate
 * GrowthStrategy curves capped at a max level, ItemUpgrade keeps the level in an item's tag, and
 * each GrowthStrategy and OldGrowthStrategy entry is checked for bulk sums and affordable counts.
 */
package net.sellaro.common

import net.sellaro.common.misc.tag
import net.sellaro.common.misc.withTag
import net.sellaro.common.upgrade.*
import net.sellaro.common.upgrade.GrowthStrategy.*
import org.bukkit.Material
import org.bukkit.inventory.ItemStack
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class UpgradeTest {
    /**
     * As the results below show: max level 3, cost 10 plus 2 per level (LINEAR), bonus 1 doubling
     * per level (MULTIPLICATIVE), so cost(2) is 14 and bonus(3) is 8.
     */
    private val serial = SerialUpgrade(3.0, 10.0, 2.0, LINEAR, 1.0, 2.0, MULTIPLICATIVE)

    @Test
    fun `an item upgrade keeps its level in the item's NBT and prices each level up to the max`() {
        val upgrade = ItemUpgrade("speed", serial)
        val item = ItemStack(Material.DIAMOND_SWORD)
        assertFalse(upgrade.hasUpgrade(item.tag))
        item.withTag { upgrade.upgrade(this, 2.0) }
        // Reading from a clone shows the level travels in the copied tag.
        assertEquals(2.0, upgrade.getLevel(item.clone().tag))
        assertEquals(14.0, upgrade.calculatePrice(item.tag))
        assertEquals(4.0, upgrade.calculateBonus(item.tag))
        // Level 2 leaves one level under the cap of 3, so even 1000 buys only 1.
        assertEquals(1.0, upgrade.maxPurchaseable(item.tag, 1000.0))
        item.withTag { upgrade.upgrade(this, 3.0) }
        assertTrue(upgrade.isMaxLevel(item.tag) && !upgrade.canUpgrade(item.tag))
        item.withTag { upgrade.removeUpgrade(this) }
        assertEquals(0.0, upgrade.getLevel(item.tag))
    }

    @Test
    fun `an upgrade built from its settings takes price and bonus from their own curves, capped at max level`() {
        val upgrade = object : Upgrade(serial) {}
        assertEquals(16.0, upgrade.getCostAtLevel(3.0))
        assertEquals(8.0, upgrade.getBonusAtLevel(3.0))
        assertEquals(2.0, upgrade.getLevelForBonus(4.0))
        assertEquals(3.0, upgrade.getLevelForCost(1000.0))
        // Levels 0 and 1 cost 10 + 12 = 22, within 25; adding level 2's 14 would make 36.
        assertEquals(2.0, upgrade.getMaxAffordableLevels(25.0, 0.0))
        assertEquals(10.0 + 12.0, upgrade.getTotalCostForBulk(0.0, 2.0))
        assertEquals(7.0, upgrade.getTotalBonusForBulk(0.0, 3.0))
        assertEquals(0.0, upgrade.levelsUntilMax(5.0))
    }

    @Test
    fun `cost at a level and level for a cost invert each other`() {
        for (s in GrowthStrategy.entries - FIXED)
            // Base 10, growth 0.5: the level recovered from level 10's cost must be 10 within
            // 1e-3.
            assertEquals(10.0, s.getLevelForCost(10.0, 0.5, s.getCostAtLevel(10.0, 0.5, 10.0)), 1e-3, s.name)
    }

    // Levels 2 to 5 cost their sum in bulk; a little more buys those 4 levels, a little less than level 2 buys none.
    private fun assertSums(name: String, cost: (Double) -> Double, bulk: (Double) -> Double, affordable: (Double) -> Double) {
        assertEquals((2..5).sumOf { cost(it.toDouble()) }, bulk(4.0), 1e-9, name)
        assertEquals(4.0, affordable(bulk(4.0) * 1.001), name)
        assertEquals(0.0, affordable(cost(2.0) * 0.999), name)
    }

    @Test
    fun `bulk cost sums the levels' costs and the affordable levels fit it, one more does not`() {
        for (s in GrowthStrategy.entries)
            // Each call uses base 10 and growth 0.5, with 2.0 as the starting level.
            assertSums(s.name, { s.getCostAtLevel(10.0, 0.5, it) }, { s.getTotalCostForBulk(10.0, 0.5, 2.0, it) }) { s.getMaxAffordableLevels(it, 10.0, 0.5, 2.0) }
        for (s in OldGrowthStrategy.entries)
            assertSums("old " + s.name, { s.getCostAtLevel(10.0, 0.5, it) }, { s.getTotalCostForBulk(10.0, 0.5, 2.0, it) }) { s.getMaxAffordableLevels(it, 10.0, 0.5, 2.0) }
        val sine = OldGrowthStrategy.SINUSOIDAL
        assertEquals(1.0, sine.getLevelForCost(10.0, 0.5, sine.getCostAtLevel(10.0, 0.5, 1.0)), 1e-9)
        assertEquals(2.0, INVERSE.getMaxAffordableLevels(100.0, 100.0, 1.0, 1.0))
        assertEquals(2.0, INVERSE.getMaxAffordableLevels(170.0, 100.0, 1.0, 0.0))
        val inverse = object : Upgrade(10.0, 100.0, 1.0, INVERSE, 1.0, 1.0, FIXED) {}
        // With 3000 the answer must stop at 10, the cap given as the first argument as 3 is for
        // serial, and the preemptive one-second limit fails the test if the search does not end.
        assertTimeoutPreemptively(java.time.Duration.ofSeconds(1)) { assertEquals(10.0, inverse.getMaxAffordableLevels(3000.0, 0.0)) }
    }
}
