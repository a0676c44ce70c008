// Stand-in for the Minecraft server's player Inventory: 41 slots (36 main, 4 armor, off hand) and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import org.bukkit.craftbukkit.inventory.CraftInventory;

public class Inventory implements Container {
    public final Player player;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(41, ItemStack.EMPTY));
    private int selected;

    public Inventory(Player player) { this.player = player; }

    @Override public List<ItemStack> getContents() { return items; }
    public List<ItemStack> getNonEquipmentItems() { return items.subList(0, 36); }
    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
    public ItemStack getSelectedItem() { return items.get(selected); }

    /** Tops up similar stacks in the 36 main slots, then fills empty ones; true when all of the stack was taken. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        CraftInventory.store(this, 36, stack);
        return stack.isEmpty();
    }
}
