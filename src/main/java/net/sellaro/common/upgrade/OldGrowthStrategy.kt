package net.sellaro.common.upgrade

import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cbrt
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.ln1p
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Each constant maps a (base, factor) pair to a per-level cost curve. Levels are Doubles and
 * callers floor them, so fractional levels are accepted but affordable counts come back whole.
 */
enum class OldGrowthStrategy {
    FIXED {
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = cost / base
        // Zero base divides to Infinity, or NaN when balance is also zero.
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double = floor(balance / base)
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double) = base * additionalLevels
    },

    ADDITION {
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base + factor * level
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = (cost - base) / factor
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double {
            // Budget is measured from the cost at currentLevel. Example: balance 100, base 10,
            // factor 5, level 2 gives (100 - 20) / 5 = 16.
            val result = (balance - getCostAtLevel(base, factor, currentLevel)) / factor
            // A negative result means even the next level is out of reach, so it is clamped to
            // zero before flooring.
            return if (result < 0.0) 0.0 else floor(result)
        }
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startValue = getCostAtLevel(base, factor, currentLevel)
            val endValue = getCostAtLevel(base, factor, currentLevel + additionalLevels - 1)
            // This is the arithmetic series sum n/2 * (first + last). Example: base 10, factor 5,
            // level 0, 3 levels gives 3/2 * (10 + 20) = 45.
            return additionalLevels / 2 * (startValue + endValue)
        }
    },

    MULTIPLICATION {
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * factor.pow(level)
        // Factor must be above 0 and not 1, or ln(factor) is zero or undefined.
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = ln(cost / base) / ln(factor)
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double {
            val adjustedBase = getCostAtLevel(base, factor, currentLevel)
            // This early return keeps a balance below the next price from producing a negative
            // log.
            if (balance < adjustedBase) return 0.0
            return floor(ln(balance / adjustedBase) / ln(factor))
        }
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startValue = getCostAtLevel(base, factor, currentLevel)
            // This is the geometric series sum. Factor 1 divides zero by zero and yields NaN.
            // Example: start 10, factor 2, 3 levels gives 10 * 7 / 1 = 70.
            return startValue * (factor.pow(additionalLevels) - 1) / (factor - 1)
        }
    },

    EXPONENTIAL {
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * exp(factor * level)
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = ln(cost / base) / factor
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double {
            val adjustedBase = getCostAtLevel(base, factor, currentLevel)
            if (balance < adjustedBase) return 0.0
            return floor(ln(balance / adjustedBase) / factor)
        }
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startValue = getCostAtLevel(base, factor, currentLevel)
            // The ratio between consecutive levels is exp(factor), so this is a geometric series
            // with that ratio.
            return startValue * (exp(additionalLevels * factor) - 1) / (exp(factor) - 1)
        }
    },

    LOGARITHMIC {
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base + factor * ln1p(level)
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = exp((cost - base) / factor) - 1
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double {
            val adjustedBase = getCostAtLevel(base, factor, currentLevel)
            if (balance < adjustedBase) return 0.0
            // This inverts the ln1p curve against the budget left after the current price.
            return floor(exp((balance - adjustedBase) / factor) - 1)
        }
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startValue = getCostAtLevel(base, factor, currentLevel)
            val endValue = getCostAtLevel(base, factor, currentLevel + additionalLevels - 1)
            // The trapezoid average of the first and last cost approximates the sum because the
            // curve is not linear.
            return (startValue + endValue) / 2 * additionalLevels
        }
    },

    INVERSE {
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base / (1 + factor * level)
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = (base / cost - 1) / factor
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            floor((balance * (1 + factor * currentLevel) / base - 1) / factor)
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startValue = getCostAtLevel(base, factor, currentLevel)
            val endValue = getCostAtLevel(base, factor, currentLevel + additionalLevels - 1)
            // The divisor uses factor and the end level rather than 2, so the result is not the
            // plain trapezoid of the two endpoints.
            return additionalLevels / (factor * (currentLevel + additionalLevels)) * (startValue + endValue)
        }
    },

    POLYNOMIAL {
        // Level 0 costs nothing for this curve, and cost grows with level squared.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * level.pow(2) * factor
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = (cost / (base * factor)).pow(0.5)
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            floor((balance / (base * factor)).pow(0.5))
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startValue = getCostAtLevel(base, factor, currentLevel)
            val endValue = getCostAtLevel(base, factor, currentLevel + additionalLevels - 1)
            // Example: base 1, factor 1, level 0, 3 levels gives 3/3 * (0 + 4) = 4.
            return additionalLevels / 3 * (startValue + endValue)
        }
    },

    FIBONACCI {
        val PHI = (1 + sqrt(5.0)) / 2
        // Binet's formula for the level-th Fibonacci number, scaled by factor
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base + (PHI.pow(level) - (-PHI).pow(-level)) / sqrt(5.0) * factor
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double =
            ln((cost - base) * sqrt(5.0) / factor) / ln(PHI)
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double {
            val adjustedBase = getCostAtLevel(base, factor, currentLevel)
            if (balance < adjustedBase) return 0.0
            // Only balance and factor feed this log. currentLevel and base act only through the
            // early return above.
            return floor(ln(balance / factor) / ln(PHI))
        }
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startValue = getCostAtLevel(base, factor, currentLevel)
            val endValue = getCostAtLevel(base, factor, currentLevel + additionalLevels - 1)
            return (startValue + endValue) / 2 * additionalLevels
        }
    },

    SINUSOIDAL {
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base + sin(level * factor) * base
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double =
            asin((cost - base) / (base * 0.5)) / factor
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double {
            val adjustedBase = getCostAtLevel(base, factor, currentLevel)
            // The divisor scales with base and factor and is applied to the budget left after the
            // current price.
            val periodLength = 2 * PI * base * factor
            val maxBudgetLevel = (balance - adjustedBase) / periodLength
            // No zero clamp applies, so a balance below the current price gives a negative result.
            return floor(maxBudgetLevel)
        }
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startValue = getCostAtLevel(base, factor, currentLevel)
            val endValue = getCostAtLevel(base, factor, currentLevel + additionalLevels - 1)
            return (startValue + endValue) / 2 * additionalLevels
        }
    },

    GEOMETRIC {
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * (1 + factor).pow(level)
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double =
            ln(cost / base) / ln(1 + factor)
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double {
            val adjustedBase = getCostAtLevel(base, factor, currentLevel)
            if (balance < adjustedBase) return 0.0
            return floor(ln(balance / adjustedBase) / ln(1 + factor))
        }
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startValue = getCostAtLevel(base, factor, currentLevel)
            // This matches MULTIPLICATION with ratio 1 + factor. Factor 0 gives 0/0, which is NaN.
            return startValue * ((1 + factor).pow(additionalLevels) - 1) / factor
        }
    },

    EXPONENTIAL_DECAY {
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * exp(-factor * level)
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = -ln(cost / base) / factor
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double {
            val adjustedBase = getCostAtLevel(base, factor, currentLevel)
            if (balance < adjustedBase) return 0.0
            // Cost falls with level, so a balance above the current price gives a negative log and
            // a result at or below zero.
            return floor(-ln(balance / adjustedBase) / factor)
        }
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startValue = getCostAtLevel(base, factor, currentLevel)
            // Here 1/factor is used where a discrete series would divide by 1 - exp(-factor).
            return startValue * (1 - exp(-factor * additionalLevels)) / factor
        }
    },

    CUBIC {
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * level.pow(3) * factor
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double =
            (cost / (base * factor)).pow(1.0 / 3.0)
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double=
            floor(cbrt(balance / (base * factor)))
        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startValue = getCostAtLevel(base, factor, currentLevel)
            val endValue = getCostAtLevel(base, factor, currentLevel + additionalLevels - 1)
            return additionalLevels / 2 * (startValue + endValue)
        }
    };

    abstract fun getCostAtLevel(base: Double, factor: Double, level: Double): Double

    @Deprecated("Use getCostAtLevel instead")
    fun calculate(base: Double, factor: Double, level: Double): Double = getCostAtLevel(base, factor, level)

    abstract fun getLevelForCost(base: Double, factor: Double, cost: Double): Double

    @Deprecated("Use getLevelForCost instead")
    fun calculateLevelFromValue(base: Double, factor: Double, value: Double): Double = getLevelForCost(base, factor, value)

    abstract fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double

    @Deprecated("Use getTotalCostForBulk instead")
    fun totalForNext(base: Double, factor: Double, currentLevel: Double, levels: Double): Double =
        getTotalCostForBulk(base, factor, currentLevel, levels)

    abstract fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double

    @Deprecated("Use getMaxAffordableLevels instead")
    fun maxPurchaseable(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
        getMaxAffordableLevels(balance, base, factor, currentLevel)

    fun maxPurchaseableLimited(balance: Double, base: Double, factor: Double, currentLevel: Double, maxLevel: Double): Double =
        min(getMaxAffordableLevels(balance, base, factor, currentLevel), maxLevel - currentLevel)
}
