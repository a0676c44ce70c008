// Stand-in for Bukkit's Entity: only the members this project calls.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender, org.bukkit.persistence.PersistentDataHolder {
    int getEntityId();
    UUID getUniqueId();
    World getWorld();
    Location getLocation();
    double getX();
    double getY();
    double getZ();
    float getYaw();
    float getPitch();
    Vector getVelocity();
    void setVelocity(Vector velocity);
    boolean teleport(Location location);
    Set<Player> getTrackedBy();
}
