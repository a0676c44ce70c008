package net.sellaro.common.misc

/**
 * Fills a template string with the values taken from a [T].
 */
interface Placeholder<T> {
    /**
     * Returns the filled string; str itself can't change, since strings are immutable.
     */
    fun process(str: String, value: T): String
}
