// Stand-in for CraftBukkit's CraftInventory: the Bukkit view of a server container.
package org.bukkit.craftbukkit.inventory;

import java.util.HashMap;
import net.minecraft.world.Container;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    protected final Container inventory;

    public CraftInventory(Container inventory) { this.inventory = inventory; }

    public Container getInventory() { return inventory; }
    /** Slots that hold stored items (items are added and searched only there). */
    protected int storageSize() { return getSize(); }
    @Override public int getSize() { return inventory.getContainerSize(); }

    @Override public ItemStack getItem(int index) {
        net.minecraft.world.item.ItemStack stack = inventory.getItem(index);
        return stack.isEmpty() ? null : CraftItemStack.asCraftMirror(stack);
    }

    @Override public void setItem(int index, ItemStack item) {
        inventory.setItem(index, item == null ? net.minecraft.world.item.ItemStack.EMPTY : CraftItemStack.asNMSCopy(item));
    }

    @Override public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) if (inventory.getItem(i).isEmpty()) return i;
        return -1;
    }

    /** Adds each stack, topping up similar ones first; what did not fit comes back by argument index. */
    @Override public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // A null item is skipped here; CraftBukkit throws IllegalArgumentException.
            net.minecraft.world.item.ItemStack stack = CraftItemStack.asNMSCopy(items[i]);
            store(inventory, storageSize(), stack);
            if (!stack.isEmpty()) {
                items[i].setAmount(stack.getCount());
                left.put(i, items[i]);
            }
        }
        return left;
    }

    /** Moves the stack into the first slots: similar stacks first, then empty slots; shrinks it by what was stored. */
    public static void store(Container container, int slots, net.minecraft.world.item.ItemStack stack) {
        int max = Math.min(stack.getMaxStackSize(), container.getMaxStackSize());
        for (int i = 0; i < slots && !stack.isEmpty(); i++) {
            net.minecraft.world.item.ItemStack slot = container.getItem(i);
            if (slot.isEmpty() || !net.minecraft.world.item.ItemStack.isSameItemSameComponents(slot, stack)) continue;
            int moved = Math.max(0, Math.min(stack.getCount(), max - slot.getCount()));
            slot.setCount(slot.getCount() + moved);
            stack.setCount(stack.getCount() - moved);
        }
        for (int i = 0; i < slots && !stack.isEmpty(); i++) {
            if (!container.getItem(i).isEmpty()) continue;
            int moved = Math.min(stack.getCount(), max);
            container.setItem(i, stack.copyWithCount(moved));
            stack.setCount(stack.getCount() - moved);
        }
    }
}
