// Stand-in for Bukkit's Enchantment: a few enchantments, found by name.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import org.bukkit.craftbukkit.enchantments.CraftEnchantment;

public abstract class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();
    /**
     * Only these two enchantments exist in this stub, unlike Bukkit's full set.
     */
    public static final Enchantment SHARPNESS = new CraftEnchantment("sharpness");
    public static final Enchantment UNBREAKING = new CraftEnchantment("unbreaking");

    protected Enchantment(String name) { BY_NAME.put(name, this); }

    public static Enchantment getByName(String name) { return name == null ? null : BY_NAME.get(name.toLowerCase(Locale.ROOT)); }
    public static Enchantment[] values() { return BY_NAME.values().toArray(new Enchantment[0]); }
}
