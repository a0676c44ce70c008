// Stand-in for CraftBukkit's CraftInventoryPlayer: the Bukkit view of a player's inventory.
package org.bukkit.craftbukkit.inventory;

import net.minecraft.world.entity.player.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    public CraftInventoryPlayer(Inventory inventory) { super(inventory); }

    @Override public Inventory getInventory() { return (Inventory) inventory; }
    @Override protected int storageSize() { return 36; }
    @Override public int getHeldItemSlot() { return getInventory().getSelectedSlot(); }
    @Override public void setHeldItemSlot(int slot) { getInventory().setSelectedSlot(slot); }
}
