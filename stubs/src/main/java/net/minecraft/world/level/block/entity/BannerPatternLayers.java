// Stand-in for the server's BannerPatternLayers item component: this project only names the type.
package net.minecraft.world.level.block.entity;

public record BannerPatternLayers() {}
