// Stand-in for the server's Equippable item component: this project only names the type.
package net.minecraft.world.item.equipment;

public record Equippable() {}
