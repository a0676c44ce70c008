// Stand-in for the server's BlockItem: an item that places a block (kept in field `c`).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block c;

    public BlockItem(Block block, int maxStackSize) {
        super(maxStackSize);
        c = block;
        a.put(block, this);
    }

    public Block getBlock() { return c; }
}
