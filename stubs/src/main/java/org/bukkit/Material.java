// Stand-in for Bukkit's Material: the materials this project and its tests name.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR(true), STONE(true), DIRT(true), GRASS_BLOCK(true), OAK_LOG(true), OAK_PLANKS(true), OAK_SAPLING(true), GLASS(true),
    CHEST(true), IRON_ORE(true), GOLD_ORE(true), OAK_DOOR(true), PLAYER_HEAD(true), BLACK_STAINED_GLASS_PANE(true),
    IRON_INGOT(false), GOLD_INGOT(false), GOLD_NUGGET(false), DIAMOND(false), DIAMOND_SWORD(false), DIAMOND_PICKAXE(false),
    DIAMOND_AXE(false), DIAMOND_SHOVEL(false), DIAMOND_HOE(false), IRON_SWORD(false), WOODEN_PICKAXE(false), MINECART(false),
    CHEST_MINECART(false), LEATHER_HELMET(false), APPLE(false), STICK(false), ARROW(false);

    private final boolean block;

    Material(boolean block) { this.block = block; }

    public boolean isBlock() { return block; }
    // Every material listed here has an item form (air included).
    public boolean isItem() { return true; }
    public boolean isAir() { return this == AIR; }
    public NamespacedKey getKey() { return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT)); }
}
