// Stand-in for the Minecraft server's BlockState: one state of a block (blocks here have no properties).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block owner;

    public BlockState(Block owner) { this.owner = owner; }

    public Block getBlock() { return owner; }

    // Real states cache shapes and lighting here; this world has neither, so there is nothing to compute.
    public void initCache() {}
}
