/*
 * Declares an empty class with no members in the common package.
 */
package net.sellaro.common

class AliasesBukkit
