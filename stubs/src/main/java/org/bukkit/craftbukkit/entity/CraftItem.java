// Stand-in for CraftBukkit's CraftItem: the Bukkit view of a dropped stack.
package org.bukkit.craftbukkit.entity;

import net.minecraft.world.entity.item.ItemEntity;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {
    public CraftItem(ItemEntity entity) { super(entity); }

    @Override public ItemEntity getHandle() { return (ItemEntity) entity; }
    @Override public ItemStack getItemStack() { return CraftItemStack.asCraftMirror(getHandle().getItem()); }
}
