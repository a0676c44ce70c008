// Stand-in for the Minecraft server's Block: its states and its registry holder; no behaviour.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.IdMapper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import org.bukkit.Material;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;

public class Block {
    public static final IdMapper<BlockState> BLOCK_STATE_REGISTRY = new IdMapper<>();
    private final Holder.Reference<Block> builtInRegistryHolder = BuiltInRegistries.BLOCK.createIntrusiveHolder(this);
    /**
     * Each block here has a single state, while the server builds one state for each combination
     * of the block's property values.
     */
    private final StateDefinition stateDefinition = new StateDefinition(List.of(new BlockState(this)));

    public static int getId(BlockState state) {
        int id = BLOCK_STATE_REGISTRY.getId(state);
        return id < 0 ? 0 : id;
    }

    public StateDefinition getStateDefinition() { return stateDefinition; }
    public BlockState defaultBlockState() { return stateDefinition.getPossibleStates().get(0); }

    public Item asItem() {
        Material m = CraftMagicNumbers.getMaterial(this);
        Item item = m == null ? null : CraftMagicNumbers.getItem(m);
        return item == null ? Items.AIR : item;
    }
}
