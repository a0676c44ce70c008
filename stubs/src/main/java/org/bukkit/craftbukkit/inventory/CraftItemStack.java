// Stand-in for CraftBukkit's CraftItemStack: converts between Bukkit and server stacks, mirrors and meta.
package org.bukkit.craftbukkit.inventory;

import net.minecraft.world.item.Items;
import org.bukkit.Material;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemStack extends ItemStack {
    private CraftItemStack(net.minecraft.world.item.ItemStack handle) { super(handle); }

    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack bukkit) {
        return bukkit == null ? net.minecraft.world.item.ItemStack.EMPTY : bukkit.handle.copy();
    }
    public static ItemStack asBukkitCopy(net.minecraft.world.item.ItemStack nms) { return new CraftItemStack(nms.copy()); }
    /** A view that writes through to the given stack (a fresh empty stack for null or EMPTY, which is shared). */
    public static CraftItemStack asCraftMirror(net.minecraft.world.item.ItemStack nms) {
        return new CraftItemStack(nms == null || nms == net.minecraft.world.item.ItemStack.EMPTY ? new net.minecraft.world.item.ItemStack(Items.AIR, 0) : nms);
    }
    public static net.minecraft.world.item.ItemStack unwrap(ItemStack bukkit) { return bukkit.handle; }

    public static ItemMeta getItemMeta(net.minecraft.world.item.ItemStack nms) {
        if (nms.isEmpty()) return null;
        // Only player heads get a skull meta; every other item gets the plain meta, where
        // CraftBukkit picks a meta class by item type.
        return nms.getItem() == CraftMagicNumbers.getItem(Material.PLAYER_HEAD) ? new CraftMetaSkull(nms.getComponents()) : new CraftMetaItem(nms.getComponents());
    }
    public static boolean setItemMeta(net.minecraft.world.item.ItemStack nms, ItemMeta meta) {
        if (meta == null) nms.getComponents().restorePatch(new net.minecraft.core.component.PatchedDataComponentMap());
        else nms.getComponents().restorePatch(((CraftMetaItem) meta).snapshot());
        return true;
    }
}
