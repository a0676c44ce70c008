/*
 * Narrows a Cuboid walk to every n-th block per axis. The nextX, nextY and nextZ overrides add
 * stepX, stepY or stepZ to the inherited coordinate and report once it has passed the matching
 * max. The step setters return the same instance, so they chain after construction, as in
 * loc.step(max).step(2).
 */
package net.sellaro.common.pos

import org.bukkit.Location
import org.bukkit.World

open class StepCuboid : Cuboid {
    /**
     * Per-axis increments, 1 by default. A step of 0 leaves the coordinate unchanged, so the
     * matching next call never reports passing its limit.
     */
    var stepX = 1
    var stepY = 1
    var stepZ = 1

    constructor(world: World, minX: Int, minY: Int, minZ: Int, maxX: Int, maxY: Int, maxZ: Int) : super(
        world,
        minX,
        minY,
        minZ,
        maxX,
        maxY,
        maxZ
    )

    /**
     * Takes block coordinates of both corners and the world from min only.
     */
    constructor(min: Location, max: Location) : this(
        min.world,
        min.blockX,
        min.blockY,
        min.blockZ,
        max.blockX,
        max.blockY,
        max.blockZ
    )

    constructor(cuboid: Cuboid) : this(
        cuboid.world,
        cuboid.minX,
        cuboid.minY,
        cuboid.minZ,
        cuboid.maxX,
        cuboid.maxY,
        cuboid.maxZ
    )

    fun step(n: Int): StepCuboid {
        stepX = n
        stepY = n
        stepZ = n
        return this
    }

    fun stepX(x: Int): StepCuboid {
        stepX = x
        return this
    }

    fun stepY(y: Int): StepCuboid {
        stepY = y
        return this
    }

    fun stepZ(z: Int): StepCuboid {
        stepZ = z
        return this
    }

    /**
     * With a step above 1, x can jump past maxX; an overshoot counts as passing the limit.
     */
    override fun nextX(): Boolean {
        //返回值：True表示x已超过上限
        x += stepX
        return x > maxX
    }

    override fun nextY(): Boolean {
        //返回值：True表示y已超过上限
        y += stepY
        return y > maxY
    }

    /**
     * Returns true once z passes maxZ.
     */
    override fun nextZ(): Boolean {
        // With stepZ 3, z from 0 and maxZ 5, z becomes 3 and then 6, and only the second call
        // returns true.
        z += stepZ
        return z > maxZ
    }
}

/**
 * Makes this location the min corner, as in a.step(b).step(2).
 */
fun Location.step(max: Location) = StepCuboid(this, max)
