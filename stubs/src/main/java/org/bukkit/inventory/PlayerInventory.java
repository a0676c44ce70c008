// Stand-in for Bukkit's PlayerInventory: only the members this project calls.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    int getHeldItemSlot();
    void setHeldItemSlot(int slot);
}
