/*
 * Direction selector with three values: receive only, send only, or both.
 */
package net.sellaro.common.misc

enum class Channel {
    RECEIVE, SEND, BOTH
}
