// Stand-in for CraftBukkit's CraftEnchantment: a Bukkit enchantment over a server enchantment holder.
package org.bukkit.craftbukkit.enchantments;

import net.minecraft.core.Holder;
import org.bukkit.enchantments.Enchantment;

public class CraftEnchantment extends Enchantment {
    private final Holder<net.minecraft.world.item.enchantment.Enchantment> handle;

    public CraftEnchantment(String name) {
        super(name);
        // Wraps a fresh direct holder built from the name, where CraftBukkit wraps the enchantment
        // held in the server's registry.
        handle = Holder.direct(new net.minecraft.world.item.enchantment.Enchantment(name));
    }

    public static Holder<net.minecraft.world.item.enchantment.Enchantment> bukkitToMinecraftHolder(Enchantment bukkit) { return ((CraftEnchantment) bukkit).handle; }
    public String toString() { return "CraftEnchantment[" + handle.value().name() + "]"; }
}
