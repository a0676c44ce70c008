// Stand-in for the server's Enchantable: only the members this project calls.
package net.minecraft.world.item.enchantment;

public record Enchantable(int value) {}
