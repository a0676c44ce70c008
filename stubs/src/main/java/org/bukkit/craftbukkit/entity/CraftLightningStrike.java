// Stand-in for CraftBukkit's CraftLightningStrike: the Bukkit view of a lightning bolt.
package org.bukkit.craftbukkit.entity;

import net.minecraft.world.entity.Entity;
import org.bukkit.entity.LightningStrike;

public class CraftLightningStrike extends CraftEntity implements LightningStrike {
    public CraftLightningStrike(Entity entity) { super(entity); }
}
