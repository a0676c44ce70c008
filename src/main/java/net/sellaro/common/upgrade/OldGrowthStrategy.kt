/*
 * Each constant is one cost curve over fractional levels, driven by a base and a factor, and
 * answers four questions: the cost at a level, the level that a cost maps back to, the total cost
 * of buying several levels in a row, and how many levels a balance covers. Most constants hand the
 * bulk-total and affordability questions to the GrowthStrategy constant of matching shape, while
 * FIXED and SINUSOIDAL work out everything themselves, and ADDITION, EXPONENTIAL and GEOMETRIC
 * compute only the bulk total directly. The deprecated wrappers forward old names to the abstract
 * methods, and maxPurchaseableLimited caps the affordable count by the levels left.
 */
package net.sellaro.common.upgrade

import kotlin.math.asin
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.ln1p
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

enum class OldGrowthStrategy {
    FIXED {
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = cost / base
        // The count is rounded down to whole levels: balance 25 with base 10 gives floor(2.5) = 2.
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double = floor(balance / base)
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double) = base * additionalLevels
    },

    ADDITION {
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base + factor * level
        // This is the inverse of getCostAtLevel. A factor of 0 divides by zero and yields an
        // infinite or NaN level.
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = (cost - base) / factor
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            GrowthStrategy.LINEAR.getMaxAffordableLevels(balance, base, factor, currentLevel)
        // The levels currentLevel through currentLevel + additionalLevels − 1 form an arithmetic
        // series, so the total is the count times the mean of the first and last cost. For
        // example, base 10, factor 5, current 2 and 3 levels give costs 20, 25 and 30, and 3/2 ·
        // (20 + 30) = 75.
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startValue = getCostAtLevel(base, factor, currentLevel)
            val endValue = getCostAtLevel(base, factor, currentLevel + additionalLevels - 1)
            return additionalLevels / 2 * (startValue + endValue)
        }
    },

    MULTIPLICATION {
        // Base 10, factor 2 and level 3 give 80, and getLevelForCost(10, 2, 80) = ln 8 / ln 2 = 3
        // reverses it.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * factor.pow(level)
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = ln(cost / base) / ln(factor)
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            GrowthStrategy.MULTIPLICATIVE.getMaxAffordableLevels(balance, base, factor, currentLevel)
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double =
            GrowthStrategy.MULTIPLICATIVE.getTotalCostForBulk(base, factor, currentLevel, additionalLevels)
    },

    EXPONENTIAL {
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * exp(factor * level)
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = ln(cost / base) / factor
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            GrowthStrategy.EXPONENTIAL.getMaxAffordableLevels(balance, base, factor, currentLevel)
        // Successive costs grow by the ratio e^factor, so the geometric-series sum start ·
        // (e^(n·f) − 1) / (e^f − 1) covers n levels. A factor of 0 makes this 0/0, which is NaN.
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startValue = getCostAtLevel(base, factor, currentLevel)
            return startValue * (exp(additionalLevels * factor) - 1) / (exp(factor) - 1)
        }
    },

    LOGARITHMIC {
        // ln1p(level) is ln(1 + level), so level 0 costs exactly base, and getLevelForCost undoes
        // it with exp(...) − 1.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base + factor * ln1p(level)
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = exp((cost - base) / factor) - 1
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            GrowthStrategy.LOGARITHMIC.getMaxAffordableLevels(balance, base, factor, currentLevel)
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double =
            GrowthStrategy.LOGARITHMIC.getTotalCostForBulk(base, factor, currentLevel, additionalLevels)
    },

    INVERSE {
        // The cost falls as the level rises: base 100, factor 1 and level 4 give 20, and (100/20 −
        // 1)/1 = 4 maps back.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base / (1 + factor * level)
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = (base / cost - 1) / factor
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            GrowthStrategy.INVERSE.getMaxAffordableLevels(balance, base, factor, currentLevel)
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double =
            GrowthStrategy.INVERSE.getTotalCostForBulk(base, factor, currentLevel, additionalLevels)
    },

    POLYNOMIAL {
        // Level 0 costs 0 here. Base 2, factor 3 and level 4 give 96, and √(96/6) = 4 inverts it.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * level.pow(2) * factor
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = (cost / (base * factor)).pow(0.5)
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            GrowthStrategy.POLYNOMIAL.getMaxAffordableLevels(balance, base, factor, currentLevel)
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double =
            GrowthStrategy.POLYNOMIAL.getTotalCostForBulk(base, factor, currentLevel, additionalLevels)
    },

    FIBONACCI {
        // This is the golden ratio, about 1.618, which the Binet term below uses.
        val PHI = (1 + sqrt(5.0)) / 2
        // Binet's formula for the level-th Fibonacci number, scaled by factor
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base + (PHI.pow(level) - (-PHI).pow(-level)) / sqrt(5.0) * factor
        // This drops the (−PHI)^(−level) term, so it inverts getCostAtLevel only approximately,
        // and more closely as the level grows.
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double =
            ln((cost - base) * sqrt(5.0) / factor) / ln(PHI)
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            GrowthStrategy.FIBONACCI.getMaxAffordableLevels(balance, base, factor, currentLevel)
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double =
            GrowthStrategy.FIBONACCI.getTotalCostForBulk(base, factor, currentLevel, additionalLevels)
    },

    SINUSOIDAL {
        // The cost swings between 0 and 2·base, with level·factor taken in radians.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base + sin(level * factor) * base
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double =
            asin((cost - base) / base) / factor
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            levelsWithin(balance) { getTotalCostForBulk(base, factor, currentLevel, it) }
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            // The sines of an arithmetic progression sum to sin(n·f/2)·sin(f·(c + (n−1)/2)) / sin(f/2);
            // factor 0 leaves a flat cost.
            if (factor == 0.0) return base * additionalLevels
            // Check: base 10, factor π/2, current 0 and 2 levels give costs 10 and 20. The formula
            // gives 20 + 10 · sin(π/2) · sin(π/4) / sin(π/4) = 30.
            return base * additionalLevels + base * sin(additionalLevels * factor / 2) *
                sin(factor * (currentLevel + (additionalLevels - 1) / 2)) / sin(factor / 2)
        }
    },

    GEOMETRIC {
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * (1 + factor).pow(level)
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double =
            ln(cost / base) / ln(1 + factor)
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            GrowthStrategy.GEOMETRIC.getMaxAffordableLevels(balance, base, factor, currentLevel)
        // The ratio is 1 + factor, so the series sums to start · ((1+f)^n − 1) / f. Base 100,
        // factor 0.1, level 0 and 2 levels give 100 + 110 = 210, which matches 100 · 0.21 / 0.1. A
        // factor of 0 gives 0/0, which is NaN.
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startValue = getCostAtLevel(base, factor, currentLevel)
            return startValue * ((1 + factor).pow(additionalLevels) - 1) / factor
        }
    },

    EXPONENTIAL_DECAY {
        // The cost shrinks toward 0 as the level rises, and the negated logarithm in
        // getLevelForCost reverses the sign of the exponent.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * exp(-factor * level)
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = -ln(cost / base) / factor
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            GrowthStrategy.EXPONENTIAL_DECAY.getMaxAffordableLevels(balance, base, factor, currentLevel)
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double =
            GrowthStrategy.EXPONENTIAL_DECAY.getTotalCostForBulk(base, factor, currentLevel, additionalLevels)
    },

    CUBIC {
        // Base 1, factor 2 and level 3 give 54, and the cube root of 54/2 returns 3.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * level.pow(3) * factor
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double =
            (cost / (base * factor)).pow(1.0 / 3.0)
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            GrowthStrategy.CUBIC.getMaxAffordableLevels(balance, base, factor, currentLevel)
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double =
            GrowthStrategy.CUBIC.getTotalCostForBulk(base, factor, currentLevel, additionalLevels)
    };

    /**
     * Levels are Doubles, so every curve here also accepts fractional levels.
     */
    abstract fun getCostAtLevel(base: Double, factor: Double, level: Double): Double

    @Deprecated("Use getCostAtLevel instead")
    fun calculate(base: Double, factor: Double, level: Double): Double = getCostAtLevel(base, factor, level)

    abstract fun getLevelForCost(base: Double, factor: Double, cost: Double): Double

    @Deprecated("Use getLevelForCost instead")
    fun calculateLevelFromValue(base: Double, factor: Double, value: Double): Double = getLevelForCost(base, factor, value)

    /**
     * The directly computed totals here sum the costs of levels currentLevel through currentLevel
     * + additionalLevels − 1.
     */
    abstract fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double

    @Deprecated("Use getTotalCostForBulk instead")
    fun totalForNext(base: Double, factor: Double, currentLevel: Double, levels: Double): Double =
        getTotalCostForBulk(base, factor, currentLevel, levels)

    /**
     * The result is a number of additional levels starting at currentLevel, not a target level.
     */
    abstract fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double

    @Deprecated("Use getMaxAffordableLevels instead")
    fun maxPurchaseable(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
        getMaxAffordableLevels(balance, base, factor, currentLevel)

    /**
     * maxLevel − currentLevel is the number of levels still open. With 7 affordable, max 10 and
     * current 6, the result is 4.
     */
    fun maxPurchaseableLimited(balance: Double, base: Double, factor: Double, currentLevel: Double, maxLevel: Double): Double =
        min(getMaxAffordableLevels(balance, base, factor, currentLevel), maxLevel - currentLevel)
}
