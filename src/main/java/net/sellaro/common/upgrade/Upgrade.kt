/*
 * Models a leveled upgrade whose price and bonus each follow a curve, with all curve math handed
 * off to two GrowthStrategy objects. Price queries pass basePrice and priceGrowthFactor to
 * priceGrowthStrategy. Bonus queries pass baseBonus and bonusGrowthFactor to bonusGrowthStrategy
 * through the same cost-named methods. maxLevel caps level lookups, affordability and the upgrade
 * check. setBasedOn and the secondary constructor copy all seven fields from a SerialUpgrade.
 */
package net.sellaro.common.upgrade

import kotlin.math.floor
import net.sellaro.common.Open

@Open
abstract class Upgrade(
    var maxLevel: Double,
    var basePrice: Double,
    var priceGrowthFactor: Double,
    var priceGrowthStrategy: GrowthStrategy,
    var baseBonus: Double,
    var bonusGrowthFactor: Double,
    var bonusGrowthStrategy: GrowthStrategy,
) {
    open fun isMaxLevel(level: Double): Boolean =
        level >= maxLevel

    /**
     * Uses whole levels only and clamps at zero: with maxLevel 10 and level 3.5, floor(6.5) gives
     * 6, and level 12 gives -2, which becomes 0.
     */
    open fun levelsUntilMax(level: Double) =
        floor(maxLevel - level).coerceAtLeast(0.0)

    open fun getCostAtLevel(level: Double): Double =
        priceGrowthStrategy.getCostAtLevel(basePrice, priceGrowthFactor, level)

    /**
     * The bonus reuses the strategy's getCostAtLevel with the bonus parameters, so one curve
     * formula serves both quantities.
     */
    open fun getBonusAtLevel(level: Double): Double =
        bonusGrowthStrategy.getCostAtLevel(baseBonus, bonusGrowthFactor, level)

    /**
     * The inverse lookup is capped at maxLevel, so a very large cost never maps past the cap; no
     * lower bound is applied.
     */
    open fun getLevelForCost(value: Double) =
        priceGrowthStrategy.getLevelForCost(basePrice, priceGrowthFactor, value).coerceAtMost(maxLevel)

    open fun getLevelForBonus(value: Double) =
        bonusGrowthStrategy.getLevelForCost(baseBonus, bonusGrowthFactor, value).coerceAtMost(maxLevel)

    /**
     * Passes maxLevel so the strategy can limit the count to the remaining levels.
     */
    open fun getMaxAffordableLevels(balance: Double, currentLevel: Double) =
        priceGrowthStrategy.getMaxAffordableLevelsLimited(balance, basePrice, priceGrowthFactor, currentLevel, maxLevel)

    open fun getTotalCostForBulk(currentLevel: Double, additionalLevels: Double) =
        priceGrowthStrategy.getTotalCostForBulk(basePrice, priceGrowthFactor, currentLevel, additionalLevels)

    open fun getTotalBonusForBulk(currentLevel: Double, additionalLevels: Double) =
        bonusGrowthStrategy.getTotalCostForBulk(baseBonus, bonusGrowthFactor, currentLevel, additionalLevels)

    open fun getNextCostMilestone(currentLevel: Double, multiplier: Double): Double =
        priceGrowthStrategy.getNextMilestone(basePrice, priceGrowthFactor, currentLevel, multiplier)

    open fun getNextBonusMilestone(currentLevel: Double, multiplier: Double): Double =
        bonusGrowthStrategy.getNextMilestone(baseBonus, bonusGrowthFactor, currentLevel, multiplier)

    /**
     * The maxLevel parameter shadows the property, so the caller's value is used here, not the
     * field.
     */
    open fun normalizeCost(level: Double, maxLevel: Double): Double =
        priceGrowthStrategy.normalize(basePrice, priceGrowthFactor, level, maxLevel)

    open fun normalizeBonus(level: Double, maxLevel: Double): Double =
        bonusGrowthStrategy.normalize(baseBonus, bonusGrowthFactor, level, maxLevel)

    open fun getTotalCostRange(fromLevel: Double, toLevel: Double) =
        priceGrowthStrategy.getTotalCostRange(basePrice, priceGrowthFactor, fromLevel, toLevel)

    open fun getTotalBonusRange(fromLevel: Double, toLevel: Double) =
        bonusGrowthStrategy.getTotalCostRange(baseBonus, bonusGrowthFactor, fromLevel, toLevel)
    /**
     * False once level reaches maxLevel, so a level exactly equal to the cap cannot upgrade.
     */
    open fun canUpgrade(level: Double) = !isMaxLevel(level)

    /**
     * Overwrites every field in place, so all holders of this instance see the new curves at once.
     */
    open fun setBasedOn(serial: SerialUpgrade) {
        maxLevel = serial.maxLevel
        basePrice = serial.basePrice
        priceGrowthFactor = serial.priceGrowthFactor
        priceGrowthStrategy = serial.priceGrowthStrategy
        baseBonus = serial.baseBonus
        bonusGrowthFactor = serial.bonusGrowthFactor
        bonusGrowthStrategy = serial.bonusGrowthStrategy
    }

    constructor(serial: SerialUpgrade): this(
        maxLevel = serial.maxLevel,
        basePrice = serial.basePrice,
        priceGrowthFactor = serial.priceGrowthFactor,
        priceGrowthStrategy = serial.priceGrowthStrategy,
        baseBonus = serial.baseBonus,
        bonusGrowthFactor = serial.bonusGrowthFactor,
        bonusGrowthStrategy = serial.bonusGrowthStrategy,
    )

}
