// Stand-in for CraftBukkit's CraftMagicNumbers: Material <-> server block/item, through the registries (maps BLOCK_MATERIAL/MATERIAL_BLOCK are reflected).
package org.bukkit.craftbukkit.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import org.bukkit.Material;

public final class CraftMagicNumbers {
    private static final Map<Block, Material> BLOCK_MATERIAL = new HashMap<>();
    private static final Map<Item, Material> ITEM_MATERIAL = new HashMap<>();
    private static final Map<Material, Block> MATERIAL_BLOCK = new HashMap<>();
    private static final Map<Material, Item> MATERIAL_ITEM = new HashMap<>();

    // Filled on first look-up (not at class init) so look-ups made while the registries boot still see their entries.
    public static synchronized Block getBlock(Material m) {
        Block b = MATERIAL_BLOCK.get(m);
        if (b == null && (b = BuiltInRegistries.BLOCK.getOptional(id(m)).orElse(null)) != null) {
            MATERIAL_BLOCK.put(m, b);
            BLOCK_MATERIAL.putIfAbsent(b, m);
        }
        return b;
    }

    public static synchronized Item getItem(Material m) {
        Item i = MATERIAL_ITEM.get(m);
        if (i == null && (i = BuiltInRegistries.ITEM.getOptional(id(m)).orElse(null)) != null) {
            MATERIAL_ITEM.put(m, i);
            ITEM_MATERIAL.putIfAbsent(i, m);
        }
        return i;
    }

    public static synchronized Material getMaterial(Block block) {
        if (!BLOCK_MATERIAL.containsKey(block)) for (Material m : Material.values()) getBlock(m);
        return BLOCK_MATERIAL.get(block);
    }

    public static synchronized Material getMaterial(Item item) {
        if (!ITEM_MATERIAL.containsKey(item)) for (Material m : Material.values()) getItem(m);
        return ITEM_MATERIAL.get(item);
    }

    private static Identifier id(Material m) { return Identifier.withDefaultNamespace(m.name().toLowerCase(Locale.ROOT)); }
}
