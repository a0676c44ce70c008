// Stand-in for the server's Repairable item component: this project only names the type.
package net.minecraft.world.item.enchantment;

public record Repairable() {}
