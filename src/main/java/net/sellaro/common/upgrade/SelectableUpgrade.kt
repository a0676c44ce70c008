/*
 * An Upgrade whose level is kept separately for each value of type T, with subclasses supplying
 * how that level is read, set, tested and removed. Each open helper looks up the value's current
 * level through getLevel and passes it to the matching level-based method inherited from Upgrade,
 * so overriding getLevel changes them all.
 */
package net.sellaro.common.upgrade

abstract class SelectableUpgrade<T>: Upgrade {
    constructor(
        maxLevel: Double,
        basePrice: Double,
        priceGrowthFactor: Double,
        priceGrowthStrategy: GrowthStrategy,
        baseBonus: Double,
        bonusGrowthFactor: Double,
        bonusGrowthStrategy: GrowthStrategy
    ) : super(
        maxLevel,
        basePrice,
        priceGrowthFactor,
        priceGrowthStrategy,
        baseBonus,
        bonusGrowthFactor,
        bonusGrowthStrategy
    )
    /**
     * This rebuilds the pricing and bonus setup from a SerialUpgrade by delegating to Upgrade's
     * matching constructor.
     */
    constructor(serial: SerialUpgrade) : super(serial)

    abstract fun getLevel(value: T): Double
    abstract fun upgrade(value: T, toLevel: Double)
    abstract fun hasUpgrade(value: T): Boolean
    abstract fun removeUpgrade(value: T)
    open fun isMaxLevel(value: T): Boolean = isMaxLevel(getLevel(value))
    open fun levelsUntilMax(value: T): Double = levelsUntilMax(getLevel(value))
    open fun calculatePrice(value: T): Double = getCostAtLevel(getLevel(value))
    /**
     * The inherited method takes the balance first and the level second, the reverse of the order
     * used by the OldGrowthStrategy version.
     */
    open fun maxPurchaseable(value: T, balance: Double): Double = getMaxAffordableLevels(balance, getLevel(value))
    open fun totalPriceForNext(value: T, levels: Double): Double = getTotalCostForBulk(getLevel(value), levels)
    open fun calculateBonus(value: T): Double = getBonusAtLevel(getLevel(value))
    open fun totalBonusForNext(value: T, levels: Double): Double = getTotalBonusForBulk(getLevel(value), levels)
    open fun canUpgrade(value: T): Boolean = canUpgrade(getLevel(value))
}
