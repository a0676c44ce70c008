// Stand-in for the server's WrittenBookContent item component: this project only names the type.
package net.minecraft.world.item.component;

public record WrittenBookContent() {}
