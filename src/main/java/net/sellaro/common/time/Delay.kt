package net.sellaro.common.time

/**
 * A cooldown that expires [millis] milliseconds after it is created.
 */
open class Delay(millis: Long) {
    /**
     * Fixed at creation; a zero or negative millis is expired at once.
     */
    private val end = System.currentTimeMillis() + millis

    /**
     * With millis 0 this holds in the same millisecond, as >= is used.
     */
    val isExpired: Boolean get() = System.currentTimeMillis() >= end
}

/** Stands for no delay at all; it counts as expired. */
object EmptyDelay : Delay(0)

/** Stands for a delay that has run out; it counts as expired. */
object ExpiredDelay : Delay(0)
