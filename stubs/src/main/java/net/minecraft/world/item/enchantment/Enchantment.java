// Stand-in for the server's Enchantment: this project only passes its holders around.
package net.minecraft.world.item.enchantment;

public final class Enchantment {}
