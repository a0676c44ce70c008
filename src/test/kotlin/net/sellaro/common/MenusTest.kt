/*
 * Checks the menu helpers. Opening a container menu must send the open-screen packet and attach
 * the menu to the player. A Slot must place its item in an inventory or the player's inventory,
 * copy through a block, and serialize using whatever contextual ItemStack serializer the caller
 * supplies. The click-event extensions read and write the clicked NMS stack and the cursor.
 */
package net.sellaro.common

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket
import net.minecraft.world.SimpleContainer
import net.minecraft.world.inventory.AbstractContainerMenu
import net.minecraft.world.inventory.MenuType
import net.sellaro.common.misc.*
import org.bukkit.Material
import org.bukkit.Material.*
import org.bukkit.craftbukkit.inventory.CraftInventory
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.inventory.ItemStack
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class MenusTest {
    /**
     * Writes an ItemStack as its material name and reads it back. It is registered contextually,
     * so Slot's item field uses it.
     */
    object AsText : KSerializer<ItemStack> {
        override val descriptor = String.serializer().descriptor
        override fun serialize(encoder: Encoder, value: ItemStack) = encoder.encodeString(value.type.name)
        override fun deserialize(decoder: Decoder) = ItemStack(Material.valueOf(decoder.decodeString()))
    }

    @Test
    fun `open shows the menu to the player`() {
        val handle = Host.player.handle
        // The outbound queue is cleared so the next read returns the packet sent by open.
        val channel = handle.connection.connection.channel.apply { outboundMessages().clear() }
        // A bare generic 9x3 menu with container id 7.
        val menu = object : AbstractContainerMenu(MenuType.GENERIC_9x3, 7) {}
        menu.open(7, Host.player, "Shop", 27)
        try {
            val packet = channel.readOutbound<ClientboundOpenScreenPacket>()
            assertEquals(listOf(7, MenuType.GENERIC_9x3, "Shop"), listOf(packet.containerId, packet.type, packet.title.string))
            assertSame(menu, handle.containerMenu)
            // After open, the player's handle syncs the menu and the player is its only viewer.
            assertSame(handle, menu.synchronizer)
            assertEquals(listOf(Host.player), menu.viewers)
        } finally {
            // The container is closed in finally so the player's open menu does not carry into
            // later tests.
            handle.doCloseContainer()
        }
    }

    @Test
    fun `a slot adds its item, copies and serializes with the caller's serializer`() {
        val slot = ItemStack(APPLE).slot(4)
        val inv = CraftInventory(SimpleContainer(9))
        slot.add(inv)
        assertEquals(slot.item, inv.getItem(4))
        val moved = slot.copy { this.slot = 40 }
        assertEquals(4 to 40, slot.slot to moved.slot)
        // Changing the amount inside copy leaves the original at 1, so copy works on its own item.
        assertEquals(1 to 10, slot.item.amount to slot.copy { item.amount = 10 }.item.amount)
        val json = Json { serializersModule = SerializersModule { contextual(AsText) } }
        val text = json.encodeToString(Slot.serializer(), moved)
        // The Slot JSON holds the slot index and the item as written by AsText.
        assertEquals("""{"slot":40,"item":"APPLE"}""", text)
        assertEquals(moved, json.decodeFromString(Slot.serializer(), text))
        // Adding to a player puts the item at slot 40 of their inventory; the slot is emptied
        // again afterwards.
        moved.add(Host.player)
        assertEquals(slot.item, Host.player.inventory.getItem(40))
        Host.player.inventory.setItem(40, null)
    }

    @Test
    fun `a click event reads and writes the clicked stack and the cursor`() {
        val inv = CraftInventory(SimpleContainer(9))
        inv.setItem(2, ItemStack(STONE, 2))
        val click = InventoryClickEvent(Host.player, inv, 2)
        assertEquals(2, click.clickedNmsItemStack!!.count)
        // Setting null empties slot 2, and setting a new stack writes it into the inventory.
        click.clickedNmsItemStack = null
        assertNull(inv.getItem(2))
        click.clickedNmsItemStack = NmsItemStack(DIRT)
        assertEquals(DIRT, inv.getItem(2)!!.type)
        // Raw slot -1 is not in the inventory, so there is no clicked stack.
        assertNull(InventoryClickEvent(Host.player, inv, -1).clickedNmsItemStack)
        click.cursorNMS = NmsItemStack(APPLE)
        assertEquals(APPLE, click.cursorNMS.material)
        // The cursor is reset to empty so the shared player holds nothing in later tests.
        click.cursorNMS = net.minecraft.world.item.ItemStack.EMPTY
    }
}
