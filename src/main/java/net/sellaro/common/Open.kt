package net.sellaro.common

/**
 * Marks a class that the all-open compiler plugin makes open, with its members.
 */
annotation class Open
