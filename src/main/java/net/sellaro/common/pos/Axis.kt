/*
 * The three coordinate axes, in the order X, Y, Z.
 */
package net.sellaro.common.pos

enum class Axis { X, Y, Z }
