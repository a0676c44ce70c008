/*
 * Extension functions that make this menu the player's current container and open its screen under
 * syncId. Bukkit Player overloads unwrap to the ServerPlayer handle and delegate, while the String
 * and Component title overloads repeat the same steps: transfer from the old menu, reassign, open
 * the screen, then initialise the menu.
 */
package net.sellaro.common.misc

import net.kyori.adventure.text.Component
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.inventory.AbstractContainerMenu
import org.bukkit.craftbukkit.entity.CraftPlayer
import org.bukkit.entity.Player

fun AbstractContainerMenu.open(syncId: Int, player: ServerPlayer, title: String, size: Int) {
    // Must come before the reassignment, or transferTo would run on this menu itself.
    player.containerMenu.transferTo(this, player.bukkitEntity)
    player.containerMenu = this
    player.connection.connection.openScreen(syncId, title, size)
    player.initMenu(this)
}

fun AbstractContainerMenu.open(syncId: Int, player: Player, title: String, size: Int) {
    val serverPlayer = (player as CraftPlayer).handle
    this.open(syncId, serverPlayer, title, size)
}

fun AbstractContainerMenu.open(syncId: Int, player: ServerPlayer, title: Component, size: Int) {
    player.containerMenu.transferTo(this, player.bukkitEntity)
    player.containerMenu = this
    player.connection.connection.openScreen(syncId, title, size)
    player.initMenu(this)
}

fun AbstractContainerMenu.open(syncId: Int, player: Player, title: Component, size: Int) {
    val serverPlayer = (player as CraftPlayer).handle
    this.open(syncId, serverPlayer, title, size)
}
