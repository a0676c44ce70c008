// Stand-in for the Minecraft server's InventoryMenu: a player's own menu (id 0), open when no other is.
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu() { super(null, 0); }
}
