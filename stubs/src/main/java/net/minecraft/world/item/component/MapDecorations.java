// Stand-in for the server's MapDecorations item component: this project only names the type.
package net.minecraft.world.item.component;

public record MapDecorations() {}
