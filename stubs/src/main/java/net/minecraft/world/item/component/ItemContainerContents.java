// Stand-in for the server's ItemContainerContents item component: this project only names the type.
package net.minecraft.world.item.component;

public record ItemContainerContents() {}
