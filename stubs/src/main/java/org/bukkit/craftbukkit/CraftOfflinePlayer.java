// Stand-in for CraftBukkit's CraftOfflinePlayer: a player known by profile, online or not.
package org.bukkit.craftbukkit;

import com.destroystokyo.paper.profile.CraftPlayerProfile;
import com.destroystokyo.paper.profile.PlayerProfile;
import com.mojang.authlib.GameProfile;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.OfflinePlayer;

public class CraftOfflinePlayer implements OfflinePlayer {
    /** Players who have ever joined (their saved data, on a real server). */
    public static final Set<UUID> PLAYED = ConcurrentHashMap.newKeySet();
    private final GameProfile profile;

    /**
     * Ignores the server, which CraftBukkit keeps.
     */
    public CraftOfflinePlayer(CraftServer server, GameProfile profile) {
        this.profile = profile;
    }

    @Override public UUID getUniqueId() { return profile.getId(); }
    @Override public String getName() { return profile.getName(); }
    @Override public boolean hasPlayedBefore() { return PLAYED.contains(getUniqueId()); }
    @Override public PlayerProfile getPlayerProfile() { return new CraftPlayerProfile(profile); }
}
