// Stand-in for CraftBukkit's CraftBlockData: Bukkit's view of a server block state (factories per block class in the reflected map MAP).
package org.bukkit.craftbukkit.block.data;

import com.google.common.base.Function;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.bukkit.block.data.BlockData;

public class CraftBlockData implements BlockData {
    /**
     * Empty here, unlike CraftBukkit's: every state gets plain CraftBlockData.
     */
    private static final Map<Class<? extends Block>, Function<BlockState, CraftBlockData>> MAP = new HashMap<>();
    private final BlockState state;

    public CraftBlockData(BlockState state) { this.state = state; }

    public static CraftBlockData fromData(BlockState state) {
        return MAP.getOrDefault(state.getBlock().getClass(), CraftBlockData::new).apply(state);
    }

    public BlockState getState() { return state; }

    @Override public boolean equals(Object o) { return o instanceof CraftBlockData d && d.state == state; }
    @Override public int hashCode() { return state.hashCode(); }
}
