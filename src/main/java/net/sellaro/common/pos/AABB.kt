package net.sellaro.common.pos

import org.bukkit.Location
import org.bukkit.World
import kotlin.math.max
import kotlin.math.min

/**
 * Box of a world between two inclusive corners.
 */
class AABB(
    val world: World,
    val minX: Double, val minY: Double, val minZ: Double,
    val maxX: Double, val maxY: Double, val maxZ: Double,
) {
    /**
     * The corners may come in any order; the world is the first one's.
     */
    constructor(a: Location, b: Location) : this(
        a.world,
        min(a.x, b.x), min(a.y, b.y), min(a.z, b.z),
        max(a.x, b.x), max(a.y, b.y), max(a.z, b.z),
    )
}
