// Stand-in for Bukkit's OfflinePlayer: only the members this project calls.
package org.bukkit;

import com.destroystokyo.paper.profile.PlayerProfile;
import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();
    String getName();
    boolean hasPlayedBefore();
    PlayerProfile getPlayerProfile();
}
