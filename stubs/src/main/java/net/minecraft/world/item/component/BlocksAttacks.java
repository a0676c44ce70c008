// Stand-in for the server's BlocksAttacks item component: this project only names the type.
package net.minecraft.world.item.component;

public record BlocksAttacks() {}
