/*
 * Returns the given Location unchanged, as a reusable function object.
 */
package net.sellaro.common.misc

import org.bukkit.Location

internal object LocationIdentity2D : (Location) -> Location {
    override fun invoke(it: Location): Location = it
}
