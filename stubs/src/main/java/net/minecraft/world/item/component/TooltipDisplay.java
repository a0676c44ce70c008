// Stand-in for the server's TooltipDisplay item component (a Java 17 Set where the server has a SequencedSet).
package net.minecraft.world.item.component;

import java.util.Set;
import net.minecraft.core.component.DataComponentType;

public record TooltipDisplay(boolean hideTooltip, Set<DataComponentType<?>> hiddenComponents) {}
