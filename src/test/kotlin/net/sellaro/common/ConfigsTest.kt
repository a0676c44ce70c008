/*
 * Checks the file and config helpers for a plug-in's data folder. It covers YAML configs, the
 * split-string list readers, the file and folder builders, and Gson files where
 * RuntimeTypeAdapterFactory keeps the subtypes of Shape. Every file goes through Host.core, and
 * each test uses its own file names.
 */
package net.sellaro.common

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import net.sellaro.common.misc.*
import org.bukkit.configuration.file.YamlConfiguration
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ConfigsTest {
    abstract class Shape
    data class Circle(val radius: Int) : Shape()
    data class Square(val side: Int) : Shape()

    private val plugin = Host.core

    @Test
    fun `a yaml config is created in the data folder, saved and read back as typed lists`() {
        // yaml adds the .yml suffix without creating the file. Constructing a YamlConfig is what
        // creates it.
        val file = plugin.yaml("conf/settings")
        assertFalse(plugin.hasFile("conf/settings.yml"))
        val config = YamlConfig(file)
        assertTrue(plugin.hasFile("conf/settings.yml") && config.hasData)
        config.data.set("ids", "1,x,3")
        config.save()
        // "x" is not a number, so it reads as 0, and "1,x,3" gives 1, 0, 3.
        assertEquals(listOf(1, 0, 3), file.loadYamlConfiguration().splitStringToInt("ids"))
    }

    @Test
    fun `split strings give typed lists, bad numbers their default and missing paths theirs`() {
        val c = YamlConfiguration().apply { set("v", "1;2.5;x"); set("s", "a,b,c") }
        assertEquals(listOf(1.0, 2.5, 0.0), c.splitStringToDouble("v", delimiter = ';'))
        assertEquals(listOf(1f, 2.5f, 0f), c.splitStringToFloatOrNull("v", delimiter = ';'))
        // "2.5" is not a whole number, so as longs only 1 survives and both other values read as
        // 0.
        assertEquals(listOf(1L, 0L, 0L), c.splitStringToLong("v", delimiter = ';'))
        // limit = 2 leaves the rest unsplit, so "a,b,c" gives "a" and "b,c".
        assertEquals(listOf("a", "b,c"), c.splitString("s", limit = 2))
        assertEquals(listOf("A", "B", "C"), c.splitStringTo("s") { it.uppercase() })
        // A missing path gives the default that was passed in, an empty list, or null for the
        // OrNull forms.
        assertEquals(listOf(7, 8), c.splitStringToInt("none", intArrayOf(7, 8)))
        assertEquals(emptyList<String>(), c.splitString("none"))
        assertNull(c.splitStringOrNull("none"))
        assertNull(c.splitStringToIntOrNull("none"))
    }

    @Test
    fun `plug-in files and folders live in its data folder`() {
        val file = plugin.newFile("cfg/b.txt")
        assertTrue(file.isFile && file.parentFile.parentFile == plugin.dataFolder)
        assertTrue(plugin.newFolder("cfg/c/d").isDirectory && plugin.hasFile("cfg/c/d"))
        // json only builds the path with .json added. Unlike newJson and newYaml, it creates
        // nothing.
        assertEquals(plugin.file("cfgx.json"), plugin.json("cfgx"))
        assertFalse(plugin.json("cfgx").exists() || plugin.hasFile("cfgx.json"))
        assertTrue(plugin.newYaml("cfgy").isFile)
    }

    @Test
    fun `gson files keep objects, and the runtime type adapter keeps their subtypes`() {
        val gson = GsonBuilder().registerTypeAdapterFactory(
            RuntimeTypeAdapterFactory(Shape::class, "type").add(Circle::class, "circle").add(Square::class, "square")
        ).create()
        val file = plugin.newJson("shapes")
        file.writeGson(arrayOf<Shape>(Circle(2), Square(3)), gson)
        // The type label is written first in each object, ahead of the fields.
        assertTrue(file.readText().startsWith("""[{"type":"circle","radius":2}"""))
        assertArrayEquals(arrayOf(Circle(2), Square(3)), file.readGsonArray<Shape>(gson))
        file.writeGson(Square(4), gson)
        assertEquals(Square(4), file.readGson<Shape>(gson))
        file.writeText("""{"type":"star"}""")
        // An unknown label fails with a message that names it, and a missing label fails with its
        // own message. A label used twice is refused when it is registered.
        assertTrue(assertThrows<JsonParseException> { file.readGson<Shape>(gson) }.message!!.contains("'star'"))
        file.writeText("""{"side":1}""")
        assertEquals("Missing field 'type'", assertThrows<JsonParseException> { file.readGson<Shape>(gson) }.message)
        assertThrows<IllegalArgumentException> { RuntimeTypeAdapterFactory(Shape::class, "t").add(Circle::class, "a").add(Square::class, "a") }
    }
}
