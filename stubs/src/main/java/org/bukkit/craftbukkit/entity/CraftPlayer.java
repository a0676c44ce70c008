// Stand-in for CraftBukkit's CraftPlayer: the Bukkit view of a player; keeps what the player was shown.
package org.bukkit.craftbukkit.entity;

import com.destroystokyo.paper.profile.CraftPlayerProfile;
import com.destroystokyo.paper.profile.PlayerProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.kyori.adventure.text.Component;
import net.minecraft.server.level.ServerPlayer;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.craftbukkit.CraftOfflinePlayer;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.inventory.CraftInventoryPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class CraftPlayer extends CraftLivingEntity implements Player {
    public record Particles(Particle particle, Location location, int count) {}

    private final CraftServer server;
    private final CraftInventoryPlayer inventory;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean sneaking, op;
    public final List<Component> messages = new ArrayList<>(), actionBars = new ArrayList<>();
    public Component playerListHeader, playerListFooter;
    public final List<Map.Entry<String, byte[]>> pluginMessages = new ArrayList<>();
    public final List<Particles> particles = new ArrayList<>();

    public CraftPlayer(CraftServer server, ServerPlayer handle) {
        super(handle);
        this.server = server;
        inventory = new CraftInventoryPlayer(handle.getInventory());
        CraftOfflinePlayer.PLAYED.add(handle.getUUID());
    }

    @Override public ServerPlayer getHandle() { return (ServerPlayer) entity; }
    @Override public String getName() { return getHandle().getGameProfile().getName(); }
    /**
     * Always true, while Bukkit answers from whether the server has stored data for the player.
     */
    @Override public boolean hasPlayedBefore() { return true; }
    @Override public PlayerProfile getPlayerProfile() { return new CraftPlayerProfile(getHandle().getGameProfile()); }
    @Override public CraftInventoryPlayer getInventory() { return inventory; }
    @Override public GameMode getGameMode() { return gameMode; }
    @Override public void setGameMode(GameMode mode) { gameMode = mode; }
    @Override public boolean isOnline() { return server.getPlayer(getUniqueId()) == this; }
    @Override public boolean isSneaking() { return sneaking; }
    @Override public void setSneaking(boolean sneak) { sneaking = sneak; }
    @Override public boolean isOp() { return op; }
    @Override public void setOp(boolean value) { op = value; }
    /**
     * Answers with the op flag alone; Bukkit checks the player's permission attachments and each
     * permission's default.
     */
    @Override public boolean hasPermission(String name) { return op; }
    @Override public boolean performCommand(String command) { return server.dispatchCommand(this, command); }

    /**
     * Messages, action bars, list header and footer, plugin messages and particles are only
     * recorded in the public fields, not sent to any client.
     */
    @Override public void sendMessage(Component message) { messages.add(message); }
    @Override public void sendActionBar(Component message) { actionBars.add(message); }

    @Override public void sendPlayerListHeaderAndFooter(Component header, Component footer) {
        playerListHeader = header;
        playerListFooter = footer;
    }

    @Override public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel))
            throw new IllegalArgumentException("Plugin " + source.getName() + " is not registered to send on " + channel);
        pluginMessages.add(Map.entry(channel, message));
    }
    @Override public void spawnParticle(Particle particle, Location location, int count) { particles.add(new Particles(particle, location, count)); }
}
