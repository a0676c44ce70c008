// Stand-in for the server's SwingAnimation item component: this project only names the type.
package net.minecraft.world.item.component;

public record SwingAnimation() {}
