// Stand-in for Bukkit's ItemStack: a view of the server stack it holds (CraftItemStack mirrors an existing one).
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import org.bukkit.Material;
import org.bukkit.craftbukkit.enchantments.CraftEnchantment;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    /** The server stack behind this one. */
    public net.minecraft.world.item.ItemStack handle;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this(new net.minecraft.world.item.ItemStack(CraftMagicNumbers.getItem(type), amount)); }
    protected ItemStack(net.minecraft.world.item.ItemStack handle) { this.handle = handle; }

    public Material getType() { return CraftMagicNumbers.getMaterial(handle.getItem()); }
    public void setType(Material type) { handle.setItem(CraftMagicNumbers.getItem(type)); }
    public int getAmount() { return handle.getCount(); }
    public void setAmount(int amount) { handle.setCount(amount); }
    public boolean isEmpty() { return handle.isEmpty(); }
    public short getDurability() { return (short) handle.getOrDefault(DataComponents.DAMAGE, 0).intValue(); }
    public void setDurability(short damage) { handle.set(DataComponents.DAMAGE, (int) damage); }

    public boolean hasItemMeta() { return !handle.isEmpty() && !handle.getComponents().isEmpty(); }
    public ItemMeta getItemMeta() { return CraftItemStack.getItemMeta(handle); }
    public boolean setItemMeta(ItemMeta meta) { return CraftItemStack.setItemMeta(handle, meta); }

    public void addUnsafeEnchantments(Map<Enchantment, Integer> enchantments) {
        ItemEnchantments old = handle.get(DataComponents.ENCHANTMENTS);
        Map<Holder<net.minecraft.world.item.enchantment.Enchantment>, Integer> levels = new LinkedHashMap<>(old == null ? Map.of() : old.enchantments());
        enchantments.forEach((e, level) -> levels.put(CraftEnchantment.bukkitToMinecraftHolder(e), level));
        handle.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(levels));
    }

    public ItemStack clone() {
        try {
            ItemStack c = (ItemStack) super.clone();
            c.handle = handle.copy();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
    public boolean equals(Object o) { return o instanceof ItemStack s && net.minecraft.world.item.ItemStack.matches(handle, s.handle); }
    /**
     * Leaves the amount out, while Bukkit also hashes the amount, so stacks differing only in
     * amount collide here.
     */
    public int hashCode() { return 31 * getType().hashCode() + handle.getComponents().hashCode(); }
    public String toString() { return "ItemStack{" + handle + "}"; }
}
