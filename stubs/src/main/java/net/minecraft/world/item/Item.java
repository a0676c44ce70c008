// Stand-in for the server's Item: an item type with its stack size; `a` maps blocks to their items.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public class Item {
    public static final Map<Block, Item> a = new HashMap<>();
    final int maxStackSize;

    public Item(int maxStackSize) { this.maxStackSize = maxStackSize; }

    public static int getId(Item item) { return BuiltInRegistries.ITEM.getId(item); }
    public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }
}
