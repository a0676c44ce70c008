// Stand-in for the Minecraft server's StateDefinition: the possible states of a block.
package net.minecraft.world.level.block.state;

import java.util.List;

public class StateDefinition {
    private final List<BlockState> states;

    public StateDefinition(List<BlockState> states) { this.states = List.copyOf(states); }

    public List<BlockState> getPossibleStates() { return states; }
}
