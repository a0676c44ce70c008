package net.sellaro.common.upgrade

import kotlinx.serialization.Serializable

/**
 * The settings an Upgrade is built from, as kept in a config file: the price curve, capped at
 * maxLevel, and the bonus curve.
 */
@Serializable
class SerialUpgrade(
    val maxLevel: Double,
    val basePrice: Double,
    val priceGrowthFactor: Double,
    val priceGrowthStrategy: GrowthStrategy,
    val baseBonus: Double,
    val bonusGrowthFactor: Double,
    val bonusGrowthStrategy: GrowthStrategy,
)
