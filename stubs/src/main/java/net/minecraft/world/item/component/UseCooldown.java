// Stand-in for the server's UseCooldown item component: this project only names the type.
package net.minecraft.world.item.component;

public record UseCooldown() {}
