// Stand-in for CraftBukkit's CraftLivingEntity: the Bukkit view of a living server entity.
package org.bukkit.craftbukkit.entity;

import net.minecraft.world.entity.LivingEntity;
import org.bukkit.Location;

public class CraftLivingEntity extends CraftEntity implements org.bukkit.entity.LivingEntity {
    public CraftLivingEntity(LivingEntity entity) { super(entity); }

    @Override public LivingEntity getHandle() { return (LivingEntity) entity; }
    @Override public Location getEyeLocation() { return getLocation().add(0, entity.getEyeHeight(), 0); }
}
