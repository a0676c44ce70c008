// Stand-in for CraftBukkit's CraftRegionAccessor: a Bukkit region backed by a server level.
package org.bukkit.craftbukkit;

import net.minecraft.world.level.Level;
import org.bukkit.RegionAccessor;

public abstract class CraftRegionAccessor implements RegionAccessor {
    public abstract Level getHandle();
}
