// Stand-in for Bukkit's Bukkit: static access to the running server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    /**
     * Replaces any server already set, while Bukkit's setServer throws
     * UnsupportedOperationException once a server exists.
     */
    public static void setServer(Server s) { server = s; }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static Player getPlayer(String name) { return server.getPlayer(name); }

    public static Player getPlayer(UUID id) { return server.getPlayer(id); }

    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }

    public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }

    public static List<World> getWorlds() { return server.getWorlds(); }

    public static World getWorld(String name) { return server.getWorld(name); }

    public static World getWorld(UUID id) { return server.getWorld(id); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static Messenger getMessenger() { return server.getMessenger(); }

    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }

    public static boolean isPrimaryThread() { return server.isPrimaryThread(); }
}
