/*
 * Keeps an upgrade's level as a double in an NBT CompoundTag, keyed by the upgrade's id, so one
 * tag can hold several upgrades side by side. The price and bonus curves pass straight to
 * SelectableUpgrade, and the second constructor copies them from a SerialUpgrade.
 */
package net.sellaro.common.upgrade

import net.minecraft.nbt.CompoundTag

open class ItemUpgrade(
    open var id: String,
    maxLevel: Double,
    basePrice: Double, priceGrowthFactor: Double, priceGrowthStrategy: GrowthStrategy,
    baseBonus: Double, bonusGrowthFactor: Double, bonusGrowthStrategy: GrowthStrategy
) : SelectableUpgrade<CompoundTag>(
    maxLevel,
    basePrice, priceGrowthFactor, priceGrowthStrategy,
    baseBonus, bonusGrowthFactor, bonusGrowthStrategy
) {
    constructor(id: String, serial: SerialUpgrade): this(
        id,
        serial.maxLevel,
        serial.basePrice, serial.priceGrowthFactor, serial.priceGrowthStrategy,
        serial.baseBonus, serial.bonusGrowthFactor, serial.bonusGrowthStrategy
    )

    /**
     * getDoubleOr falls back to 0.0, so an absent key reads as level 0.
     */
    override fun getLevel(value: CompoundTag): Double = value.getDoubleOr(id, 0.0)
    override fun upgrade(value: CompoundTag, toLevel: Double) {
        // This overwrites any stored level with toLevel as given.
        value.putDouble(id, toLevel)
    }
    /**
     * This checks only that the key exists, not what it holds.
     */
    override fun hasUpgrade(value: CompoundTag): Boolean = value.contains(id)
    override fun removeUpgrade(value: CompoundTag) {
        value.remove(id)
    }
}
