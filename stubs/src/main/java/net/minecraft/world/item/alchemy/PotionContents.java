// Stand-in for the server's PotionContents item component: this project only names the type.
package net.minecraft.world.item.alchemy;

public record PotionContents() {}
