// Stand-in for the server's PotDecorations item component: this project only names the type.
package net.minecraft.world.level.block.entity;

public record PotDecorations() {}
