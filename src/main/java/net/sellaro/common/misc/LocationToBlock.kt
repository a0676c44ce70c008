/*
 * Maps a Location to the block containing it, as a function object.
 */
package net.sellaro.common.misc

import org.bukkit.Location
import org.bukkit.block.Block

internal object LocationToBlock : (Location) -> Block {
    override fun invoke(it: Location) = it.block
}
