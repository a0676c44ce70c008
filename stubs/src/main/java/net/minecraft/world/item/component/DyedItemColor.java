// Stand-in for the server's DyedItemColor: only the members this project calls.
package net.minecraft.world.item.component;

public record DyedItemColor(int rgb) {}
