// Stand-in for the server's OminousBottleAmplifier: only the members this project calls.
package net.minecraft.world.item.component;

public record OminousBottleAmplifier(int value) {}
