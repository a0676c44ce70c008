// Stand-in for the server's Fireworks item component: this project only names the type.
package net.minecraft.world.item.component;

public record Fireworks() {}
