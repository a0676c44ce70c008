/*
 * Prices upgrade levels under eleven growth curves. Each constant supplies four primitives: the
 * cost of one level, the inverse of that cost, the summed cost of n levels starting at
 * currentLevel, and how many levels a balance buys. The shared methods after the constants build
 * ranges, averages, refunds, milestones and caps from those primitives. Constants whose bulk sums
 * have no easy inverse get their affordable count from levelsWithin, which calls that constant's
 * own bulk cost over and over.
 */
package net.sellaro.common.upgrade

import kotlin.math.cbrt
import kotlin.math.ceil
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt
import org.apache.commons.math3.special.Gamma

/**
 * Each strategy maps a level to a cost and back, and gives a closed form for bulk cost and for how
 * many levels a balance buys, or finds those levels by searching the bulk cost.
 */
enum class GrowthStrategy {
    FIXED {
        // factor is ignored, because every level costs exactly base.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base

        // With base 10, a cost of 35 gives level 3.
        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = floor(cost / base)

        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            floor(balance / base)

        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double =
            base * additionalLevels
    },

    LINEAR {
        // With base 10 and factor 2, levels 0, 1 and 2 cost 10, 12 and 14.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base + factor * level

        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = (cost - base) / factor

        // Solves the arithmetic-series sum a·n² + b·n = balance for n by the quadratic formula;
        // with base 10, factor 2, level 0 and balance 30, n = floor(2.59) = 2.
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double {
            // a and b come from expanding n·startCost + factor·n(n−1)/2. A factor of 0 makes a
            // zero and the series flat, which is why that case divides instead.
            val a = factor / 2.0
            val b = base + factor * currentLevel - factor / 2.0
            val c = -balance
            return when {
                a == 0.0 -> floor(balance / base)
                else -> {
                    val d = b * b - 4 * a * c
                    // A negative discriminant has no real root, so it is treated as zero levels.
                    if (d < 0) 0.0 else floor((-b + sqrt(d)) / (2 * a))
                }
            }
        }

        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            // The series is n times the mean of its first and last cost. With base 10, factor 2,
            // level 0 and n 2 this gives 2/2·(10+12) = 22.
            val startCost = getCostAtLevel(base, factor, currentLevel)
            val endCost = getCostAtLevel(base, factor, currentLevel + additionalLevels - 1)
            return (additionalLevels / 2.0) * (startCost + endCost)
        }
    },

    MULTIPLICATIVE {
        // With base 10 and factor 2, levels 0, 1 and 2 cost 10, 20 and 40.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * factor.pow(level)

        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = ln(cost / base) / ln(factor)

        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double {
            val currentCost = getCostAtLevel(base, factor, currentLevel)
            // Inverts the geometric-series sum startCost·(fᴺ−1)/(f−1) = balance; factor 1 is a
            // flat cost, so the balance is divided by it.
            val maxLevels = if (factor == 1.0) balance / currentCost
            else ln(balance * (factor - 1) / currentCost + 1) / ln(factor)
            return floor(maxLevels)
        }

        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startCost = getCostAtLevel(base, factor, currentLevel)
            // The flat case avoids dividing by f − 1 = 0. With start 10, factor 2 and n 3 the
            // formula gives 10·7/1 = 70, which is 10 + 20 + 40.
            return if (factor == 1.0) startCost * additionalLevels
            else startCost * (factor.pow(additionalLevels) - 1) / (factor - 1)
        }
    },

    EXPONENTIAL {
        // This is a geometric curve with ratio e^factor per level.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * exp(level * factor)

        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = ln(cost / base) / factor

        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double {
            val currentCost = getCostAtLevel(base, factor, currentLevel)
            // The geometric-sum inversion is the one MULTIPLICATIVE uses, with e^factor as the
            // ratio.
            val maxLevels = ln(balance * (exp(factor) - 1) / currentCost + 1) / factor
            return floor(maxLevels)
        }

        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startCost = getCostAtLevel(base, factor, currentLevel)
            // This is the geometric sum with ratio e^factor.
            return startCost * (exp(additionalLevels * factor) - 1) / (exp(factor) - 1)
        }
    },

    LOGARITHMIC {
        // Level 0 costs exactly base, because ln 1 is 0.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base + ln(1 + level) * factor

        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = exp((cost - base) / factor) - 1

        // The log-factorial sum has no closed inverse, so the count is searched.
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            levelsWithin(balance) { getTotalCostForBulk(base, factor, currentLevel, it) }

        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            // The logs of 1 + level sum to the log of a factorial ratio, ln Γ(c+n+1) − ln Γ(c+1).
            return base * additionalLevels +
                factor * (Gamma.logGamma(currentLevel + additionalLevels + 1) - Gamma.logGamma(currentLevel + 1))
        }
    },

    INVERSE {
        // Cost falls as the level rises. With base 100 and factor 1, levels 0, 1 and 2 cost 100,
        // 50 and 33.3.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base / (1 + factor * level)

        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = (base / cost - 1) / factor

        // The digamma sum has no closed inverse, so the count is searched.
        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            levelsWithin(balance) { getTotalCostForBulk(base, factor, currentLevel, it) }

        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            // base/(1 + f·L) is (base/f)/(L + 1/f), whose sum is a difference of digammas; factor 0
            // leaves a flat cost.
            if (factor == 0.0) return base * additionalLevels
            return base / factor *
                (Gamma.digamma(currentLevel + additionalLevels + 1 / factor) - Gamma.digamma(currentLevel + 1 / factor))
        }
    },

    POLYNOMIAL {
        // Level 0 costs nothing, because of the square.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * level.pow(2) * factor

        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = sqrt(cost / (base * factor))

        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            levelsWithin(balance) { getTotalCostForBulk(base, factor, currentLevel, it) }

        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            // The squares 0² + … + m² sum to m(m+1)(2m+1)/6.
            val squares = { m: Double -> m * (m + 1) * (2 * m + 1) / 6 }
            // With base 1, factor 1, level 0 and n 3 the sum is squares(2) − squares(−1) = 5 − 0,
            // which is 0 + 1 + 4.
            return base * factor * (squares(currentLevel + additionalLevels - 1) - squares(currentLevel - 1))
        }
    },

    FIBONACCI {
        // PHI is the golden ratio used by Binet's formula.
        private val PHI = (1 + sqrt(5.0)) / 2
        private val SQRT5 = sqrt(5.0)

        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double {
            // (−φ)^(−L) equals (1−φ)^L, so F(1) = F(2) = 1 and F(3) = 2. Math.pow of a negative
            // base with a non-whole level gives NaN.
            val fib = (PHI.pow(level) - (-PHI).pow(-level)) / SQRT5
            return base + fib * factor
        }

        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double =
            ln((cost - base) * SQRT5 / factor) / ln(PHI)

        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            levelsWithin(balance) { getTotalCostForBulk(base, factor, currentLevel, it) }

        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            // Fibonacci numbers F(c) + … + F(c+n−1) sum to F(c+n+1) − F(c+1); base 0 and factor 1
            // give F itself.
            return base * additionalLevels + factor *
                (getCostAtLevel(0.0, 1.0, currentLevel + additionalLevels + 1) - getCostAtLevel(0.0, 1.0, currentLevel + 1))
        }
    },

    GEOMETRIC {
        // The ratio is 1 + factor, so a factor of 0.1 adds 10% per level.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * (1 + factor).pow(level)

        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = ln(cost / base) / ln(1 + factor)

        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double {
            val ratio = 1 + factor
            val currentCost = getCostAtLevel(base, factor, currentLevel)
            val maxLevels = ln(balance * (ratio - 1) / currentCost + 1) / ln(ratio)
            return floor(maxLevels)
        }

        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startCost = getCostAtLevel(base, factor, currentLevel)
            // Here factor is the ratio minus 1. With start 100, factor 0.5 and n 2 the result is
            // 100·1.25/0.5 = 250, which is 100 + 150.
            return startCost * ((1 + factor).pow(additionalLevels) - 1) / factor
        }
    },

    EXPONENTIAL_DECAY {
        // Cost shrinks by e^−factor each level.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * exp(-factor * level)

        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = -ln(cost / base) / factor

        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double {
            val startCost = getCostAtLevel(base, factor, currentLevel)
            if (balance < startCost) return 0.0

            // The infinite sum converges to startCost/(1 − e^−f). A balance at or above that makes
            // the numerator ≤ 0, meaning every remaining level fits, and this is reported as
            // Double.MAX_VALUE. For example, take start 10, f = ln 2 and balance 15: the numerator
            // is 0.25 and −ln 0.25/ln 2 = 2 levels, costing 10 + 5.
            val ratio = 1 - exp(-factor)
            val numerator = 1.0 - balance * ratio / startCost
            return if (numerator <= 0.0) Double.MAX_VALUE
            else floor((-ln(numerator)) / factor)
        }

        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            val startCost = getCostAtLevel(base, factor, currentLevel)
            return startCost * (1 - exp(-factor * additionalLevels)) / (1 - exp(-factor))
        }
    },

    CUBIC {
        // Level 0 costs nothing, because of the cube.
        override fun getCostAtLevel(base: Double, factor: Double, level: Double): Double = base * level.pow(3) * factor

        override fun getLevelForCost(base: Double, factor: Double, cost: Double): Double = cbrt(cost / (base * factor))

        override fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double =
            levelsWithin(balance) { getTotalCostForBulk(base, factor, currentLevel, it) }

        override fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double {
            // The cubes 0³ + … + m³ sum to (m(m+1)/2)².
            val cubes = { m: Double -> (m * (m + 1) / 2).pow(2) }
            // With base 1, factor 1, level 1 and n 2 the sum is cubes(2) − cubes(0) = 9, which is
            // 1 + 8.
            return base * factor * (cubes(currentLevel + additionalLevels - 1) - cubes(currentLevel - 1))
        }
    }
    ;

    abstract fun getCostAtLevel(base: Double, factor: Double, level: Double): Double
    abstract fun getLevelForCost(base: Double, factor: Double, cost: Double): Double
    abstract fun getMaxAffordableLevels(balance: Double, base: Double, factor: Double, currentLevel: Double): Double
    abstract fun getTotalCostForBulk(base: Double, factor: Double, currentLevel: Double, additionalLevels: Double): Double

    fun isAffordable(
        balance: Double,
        base: Double,
        factor: Double,
        level: Double
    ): Boolean {
        // This prices one level only, not a bulk purchase.
        return balance >= getCostAtLevel(base, factor, level)
    }

    fun getLevelForBudget(
        balance: Double,
        base: Double,
        factor: Double,
        currentLevel: Double
    ): Double {
        // Returns the absolute level reached, not a count. For LINEAR with base 10 and factor 2, a
        // balance of 30 from level 0 reaches level 2.
        return currentLevel + getMaxAffordableLevels(balance, base, factor, currentLevel)
    }

    fun getTotalCostRange(
        base: Double,
        factor: Double,
        fromLevel: Double,
        toLevel: Double
    ): Double {
        // toLevel is exclusive, so levels fromLevel through toLevel − 1 are summed. Going from 2
        // to 5 buys 3 levels.
        val levels = toLevel - fromLevel
        // An empty or reversed range costs 0 rather than a negative bulk.
        if (levels <= 0) return 0.0
        return getTotalCostForBulk(base, factor, fromLevel, levels)
    }

    fun getCostRange(
        base: Double,
        factor: Double,
        fromLevel: Double,
        toLevel: Double
    ): Pair<Double, Double> {
        val start = getCostAtLevel(base, factor, fromLevel)
        val end = getCostAtLevel(base, factor, toLevel)
        // The two endpoint costs are ordered so falling curves such as INVERSE still come back low
        // first. Levels in between are not inspected.
        return if (start <= end) Pair(start, end) else Pair(end, start)
    }

    fun getRefundValue(
        base: Double,
        factor: Double,
        level: Double,
        refundRate: Double
    ): Double {
        // This sums levels 0 through level − 1, which is the cost of reaching level from scratch.
        // The rate is clamped to 0..1.
        val totalSpent = getTotalCostForBulk(base, factor, 0.0, level)
        return totalSpent * refundRate.coerceIn(0.0, 1.0)
    }

    fun getNextMilestone(
        base: Double,
        factor: Double,
        currentLevel: Double,
        multiplier: Double
    ): Double {
        val currentCost = getCostAtLevel(base, factor, currentLevel)
        val targetCost = currentCost * multiplier
        // This finds the level whose cost is multiplier times the current cost, rounded up. For
        // MULTIPLICATIVE with base 10 and factor 2, level 3 costs 80; multiplier 4 targets 320,
        // which is level 5.
        return ceil(getLevelForCost(base, factor, targetCost))
            .let { if (it.isNaN() || it.isInfinite()) Double.MAX_VALUE else it }
    }

    fun getCostGrowthRate(
        base: Double,
        factor: Double,
        level: Double
    ): Double {
        val currentCost = getCostAtLevel(base, factor, level)
        // A zero cost, such as POLYNOMIAL at level 0, would divide by zero. Otherwise LINEAR with
        // base 10 and factor 2 at level 0 gives (12−10)/10 = 0.2.
        return if (currentCost == 0.0) Double.NaN
        else (getCostAtLevel(base, factor, level + 1) - currentCost) / currentCost
    }

    fun normalize(
        base: Double,
        factor: Double,
        level: Double,
        maxLevel: Double
    ): Double {
        val maxCost = getCostAtLevel(base, factor, maxLevel)
        // A zero max cost counts as full, and the clamp caps falling curves at 1.
        if (maxCost == 0.0) return 1.0
        return (getCostAtLevel(base, factor, level) / maxCost).coerceIn(0.0, 1.0)
    }

    fun getMaxAffordableLevelsLimited(
        balance: Double,
        base: Double,
        factor: Double,
        currentLevel: Double,
        maxLevel: Double
    ): Double {
        val rawLevels = getMaxAffordableLevels(balance, base, factor, currentLevel)
        // The count is capped at the levels left below maxLevel. It can go negative when
        // currentLevel already exceeds maxLevel.
        return min(rawLevels, maxLevel - currentLevel)
    }

    fun getAverageCost(
        base: Double,
        factor: Double,
        fromLevel: Double,
        toLevel: Double
    ): Double {
        val totalLevels = toLevel - fromLevel
        // The guard avoids dividing by a zero or negative span.
        if (totalLevels <= 0) return 0.0
        return getTotalCostRange(base, factor, fromLevel, toLevel) / totalLevels
    }

    fun getCostMultiplierBetweenLevels(
        base: Double,
        factor: Double,
        fromLevel: Double,
        toLevel: Double
    ): Double {
        // Floating-point division gives Infinity or NaN when fromLevel costs 0.
        return getCostAtLevel(base, factor, toLevel) / getCostAtLevel(base, factor, fromLevel)
    }

    /**
     * These deprecated aliases forward unchanged to the current names.
     */
    @Deprecated("Use getCostAtLevel instead", ReplaceWith("getCostAtLevel(base, factor, level)"))
    fun calculate(base: Double, factor: Double, level: Double) = getCostAtLevel(base, factor, level)

    @Deprecated("Use getLevelForCost instead", ReplaceWith("getLevelForCost(base, factor, value)"))
    fun calculateLevelFromValue(base: Double, factor: Double, value: Double) =
        getLevelForCost(base, factor, value)

    @Deprecated("Use getTotalCostForBulk instead", ReplaceWith("getTotalCostForBulk(base, factor, currentLevel, levels)"))
    fun totalForNext(base: Double, factor: Double, currentLevel: Double, levels: Double) =
        getTotalCostForBulk(base, factor, currentLevel, levels)

    @Deprecated("Use getMaxAffordableLevels instead", ReplaceWith("getMaxAffordableLevels(balance, base, factor, currentLevel)"))
    fun maxPurchaseable(balance: Double, base: Double, factor: Double, currentLevel: Double) =
        getMaxAffordableLevels(balance, base, factor, currentLevel)
}

/**
 * The most whole levels whose summed cost, bulk(levels), stays within the balance, for costs that
 * are never negative: the count doubles while it fits, then the halves below the first misfit are
 * tried.
 */
internal inline fun levelsWithin(balance: Double, bulk: (levels: Double) -> Double): Double {
    // Trace with bulk(n) = n and balance 5: doubling stops at step 4 because bulk(8) > 5. Then 4
    // fits, 4+2 = 6 does not, and 4+1 = 5 fits, giving 5. If bulk(1) exceeds the balance, the
    // result is 0.
    var step = 1.0
    while (bulk(step * 2) <= balance) step *= 2
    var levels = 0.0
    // Halving below 1 ends the search, so the answer stays a whole number of levels.
    while (step >= 1.0) {
        if (bulk(levels + step) <= balance) levels += step
        step /= 2
    }
    return levels
}
