/*
 * Checks the player-head helpers. Heads built from a texture id must store that id as a skin URL
 * in their profile and read it back through skull. Heads built from an owner name, offline player
 * or UUID must carry that owner. The copy forms must leave the source stack unchanged, while the
 * change forms turn it into a head in place.
 */
package net.sellaro.common

import java.util.Base64
import net.minecraft.core.component.DataComponents.PROFILE
import net.sellaro.common.misc.*
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.SkullMeta
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class HeadsTest {
    /**
     * Takes the first texture property of the head's profile and Base64-decodes its value into
     * JSON text. Throws if the meta has no profile or texture.
     */
    private fun url(head: ItemStack) = String(Base64.getDecoder().decode((head.itemMeta as SkullMeta).profile!!.texture!!.first().value()))
    /**
     * The decoded JSON expected for texture id "abc": the id is appended to the textures URL.
     */
    private val abc = """{"textures":{"SKIN":{"url":"http://textures.minecraft.net/texture/abc"}}}"""

    @Test
    fun `a head from a texture id carries that texture in its profile`() {
        val head = head("abc")
        assertEquals(Material.PLAYER_HEAD, head.type)
        assertEquals("abc" to abc, head.skull to url(head))
        // Setting skull on a plain head writes the same texture, so reading it back gives the id
        // again.
        assertEquals("abc", ItemStack(Material.PLAYER_HEAD).apply { skull = head.skull }.skull)
        val built = creator("abc").build()
        assertEquals("abc", built.skull)
        // Two creators built from the same id give the same profile id, so the id is derived from
        // the texture and not drawn at random.
        assertEquals(built.unwrap().get(PROFILE)!!.profile().id, creator("abc").raw().get(PROFILE)!!.profile().id)
        // A head with no profile reads back as an empty skull rather than failing.
        assertEquals("", ItemStack(Material.PLAYER_HEAD).skull)
    }

    @Test
    fun `a head from an owner name or offline player carries that owner`() {
        assertEquals("Alex", (headOwner("Alex").itemMeta as SkullMeta).owner)
        // The owner comes from the player, whose name is Steve, not from the "n" argument.
        assertEquals("Steve", (headOwner(Host.player, "n").itemMeta as SkullMeta).owner)
        val alex = Bukkit.getOfflinePlayer("Alex")
        // A creator by name, a creator by offline player, and a stone creator switched to a head
        // by UUID must all end with Alex's UUID and name in the profile.
        for (c in listOf(creatorOwner("Alex"), creatorOwner(alex), creator(Material.STONE).head(alex.uniqueId))) {
            val profile = c.build().unwrap().get(PROFILE)!!.profile()
            assertEquals(alex.uniqueId to "Alex", profile.id to profile.name)
        }
    }

    @Test
    fun `changeToHead changes the stack, copyToHead leaves it as it was`() {
        val stone = ItemStack(Material.STONE)
        // copyToHead returns a new head and leaves the stone as it was; changeToHead further down
        // rewrites the stack itself.
        val copy = stone.copyToHead("abc")
        assertEquals(Material.STONE, stone.type)
        assertEquals("abc", copy.skull)
        assertEquals("Alex", (stone.copyToHeadOwner("Alex").itemMeta as SkullMeta).owner)
        assertEquals(Material.STONE, stone.type)
        stone.changeToHead("abc")
        assertEquals(Material.PLAYER_HEAD, stone.type)
        assertEquals("abc", stone.skull)
        assertEquals("Alex", (stone.changeToHeadOwner("Alex").itemMeta as SkullMeta).owner)
    }
}
