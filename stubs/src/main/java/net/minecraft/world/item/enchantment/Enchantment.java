// Stand-in for the server's Enchantment: known by its name, which is also how a saved stack names it.
package net.minecraft.world.item.enchantment;

public record Enchantment(String name) {}
