// Stand-in for CraftBukkit's CraftArrow: the Bukkit view of a shot arrow.
package org.bukkit.craftbukkit.entity;

import net.minecraft.world.entity.Entity;
import org.bukkit.entity.Arrow;

public class CraftArrow extends CraftEntity implements Arrow {
    public CraftArrow(Entity entity) { super(entity); }
}
