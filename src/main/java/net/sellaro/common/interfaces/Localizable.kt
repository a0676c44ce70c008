/*
 * Gives an object a Bukkit location that can be read and replaced.
 */
package net.sellaro.common.interfaces

import org.bukkit.Location

interface Localizable {
	var location: Location
}
