/*
 * Checks the text helpers on the shared host player and its recorded messages: the msg overloads
 * with placeholder maps and pairs, MiniMessage and legacy conversions, and lookups from strings
 * and UUIDs.
 */
package net.sellaro.common

import java.util.UUID
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.text.format.TextDecoration
import net.sellaro.common.misc.*
import org.bukkit.GameMode
import org.bukkit.Material
import org.bukkit.Particle
import org.bukkit.Sound
import org.bukkit.enchantments.Enchantment
import org.bukkit.entity.EntityType
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class TextTest {
    private val p = Host.player

    @Test
    fun `msg sends MiniMessage or legacy text with placeholders`() {
        // The host player is shared across tests, so older messages are dropped before the
        // index-based checks below.
        p.messages.clear()
        val map = mapOf("n" to "<b>Bo")
        p.msg("<red>a")
        p.msg("§cb", "c")
        p.msg(listOf("d"))
        p.msg("e<n>", map)
        p.msg(map, "f<n>", "g")
        p.msg(listOf("h<n>"), map)
        p.msg("i<n>", "n" to "1")
        p.msg(arrayOf("n" to "2"), "j<n>", "k<n>")
        p.msg(listOf("l<n>"), "n" to "3")
        // Each string becomes its own message, and a placeholder value goes in as plain text:
        // <b>Bo stays literal instead of turning bold.
        assertEquals("a b c d e<b>Bo f<b>Bo g h<b>Bo i1 j2 k2 l3".split(' '), p.messages.map { it.serializeToPlainText() })
        // The MiniMessage <red> and the legacy §c both come out red.
        assertEquals(listOf(NamedTextColor.RED, NamedTextColor.RED), p.messages.take(2).map { it.color() })
    }

    @Test
    fun `conversions are never italic and round-trip`() {
        val c = "<i><green>x</green> y".toComponent()
        assertEquals(listOf(false, false), listOf(c, "§ox".parseLegacyAndMiniMessage()).map { it.hasDecoration(TextDecoration.ITALIC) })
        assertEquals("<green>ok", "<green>ok".toMiniMessage().serializeToMini().replace("<!italic>", ""))
        // With a § code present, <b> is kept as literal text and comes back unchanged.
        assertEquals("§ak<b>", "§ak<b>".toComponent().serializeToLegacy())
        assertEquals(c, c.toNms().toAdventure())
        assertEquals("§aA§r", "&aA&r".colored())
        assertEquals("A", "§aA§r".uncolorize())
        // Every & becomes §, including the doubled one that forms no code.
        assertEquals("§a§§", "&a&&".reverseColorize())
        assertEquals("hi Steve", PlayerPlaceholder.process("hi {name}", p))
    }

    @Test
    fun `string and UUID lookups`() {
        assertSame(p, "steve".toPlayer())
        assertEquals(listOf(p.uniqueId, offlineUUID("Nobody")), listOf(offlineUUID("Steve"), "Nobody".toOfflinePlayer().uniqueId))
        assertSame(Host.world, "WORLD".toWorld())
        // Names match in any case, and a number picks an entry by index: 0 the first particle, 1
        // ITEM, 3 SPECTATOR.
        assertEquals(listOf(Sound.ENTITY_PLAYER_LEVELUP, Particle.FLAME, Particle.entries[0], EntityType.CHICKEN, EntityType.ITEM, GameMode.CREATIVE, GameMode.SPECTATOR),
            listOf("entity_player_levelup".toSound(), "flame".toParticle(), "0".toParticle(), "chicken".toEntityType(), "1".toEntityType(), "creative".toGamemode(), "3".toGamemode()))
        assertEquals(listOf(Enchantment.SHARPNESS, Enchantment.values()[1], Material.DIAMOND, Material.AIR),
            listOf("sharpness".toEnchantment(), "1".toEnchantment(), "diamond".toMaterial(), "nope".toMaterialOrAir()))
        assertEquals(listOf(null, null, null, null, null, null),
            listOf("nope".toSound(), "99".toParticle(), "9".toEntityType(), "9".toGamemode(), "nope".toEnchantment(), "nope".toMaterial()))
        val id = UUID(0x1_8000_0000L, -5L)
        // Each long splits high half first: 0x1_8000_0000 gives 1 and 0x8000_0000, which as an int
        // is Int.MIN_VALUE, while -5 gives -1 and -5.
        assertArrayEquals(intArrayOf(1, Int.MIN_VALUE, -1, -5), id.toIntArray())
        assertEquals(id, id.toIntArray().toUUID())
        assertEquals(id, id.toLongArray().toUUID())
        assertThrows(IllegalArgumentException::class.java) { IntArray(3).toUUID() }
    }
}
