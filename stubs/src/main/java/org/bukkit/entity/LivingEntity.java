// Stand-in for Bukkit's LivingEntity: only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public interface LivingEntity extends Entity {
    Location getEyeLocation();
}
