// Stand-in for CraftBukkit's CraftBlock: a view of one position of a world.
package org.bukkit.craftbukkit.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.block.data.CraftBlockData;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;

public class CraftBlock implements Block {
    private final ServerLevel level;
    private final BlockPos pos;

    public CraftBlock(ServerLevel level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    @Override public int getX() { return pos.getX(); }
    @Override public int getY() { return pos.getY(); }
    @Override public int getZ() { return pos.getZ(); }
    @Override public World getWorld() { return level.getWorld(); }
    @Override public Location getLocation() { return new Location(getWorld(), getX(), getY(), getZ()); }
    @Override public Material getType() { return CraftMagicNumbers.getMaterial(level.getBlockState(pos).getBlock()); }
    @Override public BlockData getBlockData() { return CraftBlockData.fromData(level.getBlockState(pos)); }
    @Override public Block getRelative(int x, int y, int z) { return new CraftBlock(level, new BlockPos(getX() + x, getY() + y, getZ() + z)); }
    @Override public boolean equals(Object o) { return o instanceof CraftBlock b && b.level == level && b.pos.equals(pos); }
    @Override public int hashCode() { return 31 * level.hashCode() + pos.hashCode(); }
    @Override public String toString() { return "CraftBlock{" + level.name + "," + pos + "}"; }
}
