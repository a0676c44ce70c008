// Stand-in for Bukkit's Player: only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.plugin.messaging.PluginMessageRecipient;

public interface Player extends HumanEntity, OfflinePlayer, PluginMessageRecipient {
    boolean isOnline();
    boolean isSneaking();
    void setSneaking(boolean sneak);
    boolean hasPermission(String name);
    boolean isOp();
    void setOp(boolean value);
    boolean performCommand(String command);
    void spawnParticle(Particle particle, Location location, int count);
}
