// Stand-in for the Minecraft server's Blocks: named fields for the blocks this project and its tests name (BuiltInRegistries registers one per block Material).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class Blocks {
    public static final Block AIR = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("air"));
    public static final Block GOLD_ORE = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("gold_ore"));
}
