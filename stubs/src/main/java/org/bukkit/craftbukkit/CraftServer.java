// Stand-in for CraftBukkit's CraftServer: the Bukkit server, plus the host calls tests and the example use.
package org.bukkit.craftbukkit;

import com.mojang.authlib.GameProfile;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {
    /** A dispatched command: who sent it, the line, and whether the sender was op at that moment. */
    public record Command(CommandSender sender, String line, boolean op) {}

    public final List<Command> commands = new CopyOnWriteArrayList<>();
    private final MinecraftServer console = new MinecraftServer();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Messenger messenger = new Messenger();
    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender();
    private final Map<UUID, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<UUID, OfflinePlayer> offline = new ConcurrentHashMap<>();

    public CraftServer() {
        console.setPrimaryThread(Thread.currentThread());
        Bukkit.setServer(this);
    }

    public JavaPlugin loadPlugin(File dataFolderParent) throws IOException, ReflectiveOperationException {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        PluginDescriptionFile d;
        try (InputStream in = cl.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new FileNotFoundException("plugin.yml is not on the class path");
            d = new PluginDescriptionFile(in);
        }
        return load(Class.forName(d.getMain(), true, cl).asSubclass(JavaPlugin.class), d, dataFolderParent);
    }

    public JavaPlugin loadPlugin(Class<? extends JavaPlugin> main, String name, File dataFolderParent) throws ReflectiveOperationException {
        return load(main, new PluginDescriptionFile(name, main.getName()), dataFolderParent);
    }

    private JavaPlugin load(Class<? extends JavaPlugin> main, PluginDescriptionFile d, File parent) throws ReflectiveOperationException {
        JavaPlugin p = main.getDeclaredConstructor().newInstance();
        p.init(this, d, new File(parent, d.getName()));
        p.onLoad();
        return p;
    }

    public CraftWorld addWorld(String name) {
        return new ServerLevel(console, name).getWorld();
    }

    public CraftPlayer joinPlayer(String name) {
        UUID id = offlineId(name);
        ServerLevel level = console.getAllLevels().iterator().next();
        ServerPlayer handle = new ServerPlayer(console, level, new GameProfile(id, name));
        level.addFreshEntity(handle);
        CraftPlayer p = handle.getBukkitEntity();
        synchronized (players) { players.put(id, p); }
        new PlayerJoinEvent(p).callEvent();
        return p;
    }

    public void quitPlayer(Player player) {
        new PlayerQuitEvent(player).callEvent();
        synchronized (players) { players.remove(player.getUniqueId()); }
        ServerPlayer handle = ((CraftPlayer) player).getHandle();
        handle.level().getEntities().remove(handle);
    }

    public void tick() {
        // Each tick makes the calling thread the primary one, so isPrimaryThread is true on
        // whichever thread ticked last; tickables run from a copy, so ones added meanwhile first
        // run next tick.
        console.setPrimaryThread(Thread.currentThread());
        MinecraftServer.currentTick++;
        scheduler.mainThreadHeartbeat(MinecraftServer.currentTick);
        for (Runnable r : List.copyOf(console.tickables)) r.run();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // This is a snapshot, so later joins and quits don't show in it; Bukkit returns a live
        // unmodifiable view.
        synchronized (players) { return List.copyOf(players.values()); }
    }

    @Override
    public Player getPlayer(String name) {
        // Only a case-insensitive exact match counts; Bukkit's getPlayer(String) also falls back
        // to the closest name starting with the given text.
        for (Player p : getOnlinePlayers()) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    @Override
    public Player getPlayer(UUID id) {
        synchronized (players) { return players.get(id); }
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player p = getPlayer(name);
        // A name not online always gets the offline-mode UUID here; an online-mode Bukkit server
        // looks the name up instead.
        return p != null ? p : getOfflinePlayer(offlineId(name), name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player p = getPlayer(id);
        return p != null ? p : getOfflinePlayer(id, null);
    }

    private OfflinePlayer getOfflinePlayer(UUID id, String name) {
        return offline.computeIfAbsent(id, k -> new CraftOfflinePlayer(this, new GameProfile(k, name)));
    }

    private static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public List<World> getWorlds() {
        List<World> worlds = new ArrayList<>();
        for (ServerLevel l : console.getAllLevels()) worlds.add(l.getWorld());
        return worlds;
    }

    @Override
    public World getWorld(String name) {
        for (World w : getWorlds()) if (w.getName().equalsIgnoreCase(name)) return w;
        return null;
    }

    @Override
    public World getWorld(UUID id) {
        for (World w : getWorlds()) if (w.getUID().equals(id)) return w;
        return null;
    }

    @Override
    public PluginManager getPluginManager() { return pluginManager; }

    @Override
    public BukkitScheduler getScheduler() { return scheduler; }

    @Override
    public Messenger getMessenger() { return messenger; }

    @Override
    public ConsoleCommandSender getConsoleSender() { return consoleSender; }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Nothing runs: the line is only recorded with the sender's op state (true for any
        // non-player), and the result is always true, unlike CraftBukkit, which executes it.
        commands.add(new Command(sender, commandLine, !(sender instanceof Player p) || p.isOp()));
        return true;
    }

    @Override
    public boolean isPrimaryThread() { return console.isSameThread(); }

    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if (!messenger.isOutgoingChannelRegistered(source, channel))
            throw new IllegalArgumentException("Plugin " + source.getName() + " is not registered to send on " + channel);
        for (Player p : getOnlinePlayers()) p.sendPluginMessage(source, channel, message);
    }
}
