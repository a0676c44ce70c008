// Stand-in for CraftBukkit's CraftMob: the Bukkit view of a mob, ageable through its baby flag.
package org.bukkit.craftbukkit.entity;

import net.minecraft.world.entity.Mob;
import org.bukkit.entity.Ageable;

public class CraftMob extends CraftLivingEntity implements Ageable {
    public CraftMob(Mob entity) { super(entity); }

    @Override public Mob getHandle() { return (Mob) entity; }
    @Override public boolean isAdult() { return !getHandle().isBaby(); }
    @Override public void setBaby() { getHandle().setBaby(true); }
    @Override public void setAdult() { getHandle().setBaby(false); }
}
