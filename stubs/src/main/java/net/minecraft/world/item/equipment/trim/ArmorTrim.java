// Stand-in for the server's ArmorTrim item component: this project only names the type.
package net.minecraft.world.item.equipment.trim;

public record ArmorTrim() {}
