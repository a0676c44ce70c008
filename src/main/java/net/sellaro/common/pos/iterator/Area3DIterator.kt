package net.sellaro.common.pos.iterator

import kotlin.collections.AbstractIterator
import net.sellaro.common.misc.at
import net.sellaro.common.misc.component1
import net.sellaro.common.misc.component2
import net.sellaro.common.misc.component3
import org.bukkit.Location

/**
 * Walks a box in steps of 1 from min. X changes fastest, then y, then z. Iteration ends when no
 * step of 1 stays within max, so a fractional side stops short of max.
 */
class Area3DIterator<T>(val min: Location, val max: Location, val selector: (Location) -> T) :
    AbstractIterator<T>() {
    var cursor: Location = min.clone()
    var first = true

    override fun computeNext() {
        val (nowX, nowY, nowZ) = cursor

        var nextX = nowX
        var nextY = nowY
        var nextZ = nowZ

        if (first) first = false
        // x 未到达上限 增加 x 坐标
        else if (nowX + 1 <= max.x) {
            nextX += 1
        }

        // x 到达上限 重置 x 坐标
        // 增加 y 坐标
        else if (nowY + 1 <= max.y) {
            nextX = min.x
            nextY += 1
        }

        // x, y 到达上限 重置 x, y 坐标
        // z 增长
        else if (nowZ + 1 <= max.z) {
            nextX = min.x
            nextY = min.y
            nextZ += 1
        }
        else return done()

        // 构建下一个光标坐标
        cursor = cursor.at(nextX, nextY, nextZ)
        setNext(selector(cursor))
    }
}
