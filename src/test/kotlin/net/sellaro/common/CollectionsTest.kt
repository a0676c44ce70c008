/*
 * Checks the fastutil list and set conversions, line splitting and sizeOrDefault.
 */
package net.sellaro.common

import net.sellaro.common.misc.*
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CollectionsTest {
    @Test
    fun `fastutil conversions keep the elements, fastLines splits lines, sizeOrDefault`() {
        val list = listOf(3, 1, 3)
        // This Iterable is not a Collection, so sizeOrDefault falls back to its default, which is
        // 8 here.
        val once = Iterable { list.iterator() }
        for (converted in listOf(list.toObjectArrayList(), arrayOf(3, 1, 3).toObjectArrayList(), list.asSequence().toObjectArrayList()))
            assertEquals(list, converted)
        for (converted in listOf(list.toObjectArraySet(), arrayOf(3, 1, 3).toObjectArraySet(), list.asSequence().toObjectArraySet()))
            assertEquals(listOf(3, 1), converted.toList())
        // A CR LF pair and a lone CR each end one line, and the final LF leaves an empty last
        // line.
        assertEquals(listOf("a", "b", "", "c", ""), "a\nb\r\n\rc\n".fastLines())
        assertEquals(3 to 8, list.sizeOrDefault() to once.sizeOrDefault())
    }
}
