// Stand-in for the Minecraft server's Container: slots over the list getContents() returns.
package net.minecraft.world;

import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public interface Container {
    List<ItemStack> getContents();

    default int getContainerSize() { return getContents().size(); }
    default int getMaxStackSize() { return 99; }
    default ItemStack getItem(int slot) { return getContents().get(slot); }
    default void setItem(int slot, ItemStack stack) { getContents().set(slot, stack); }
    default void clearContent() { Collections.fill(getContents(), ItemStack.EMPTY); }

    /**
     * The server declares this per container; here every container gets this default.
     */
    default ItemStack removeItemNoUpdate(int slot) {
        ItemStack old = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return old;
    }
}
