/*
 * Runs a plug-in through its whole life on the test server and prints each step: it loads the
 * plug-in from a new temporary plugins folder, adds a world, enables it, has a player join, runs
 * 41 ticks, has the player quit, then disables it.
 */
package example;

import java.io.File;
import java.nio.file.Files;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.plugin.java.JavaPlugin;

/** Plays the server's part: loads the library's plug-in from its plugin.yml and runs it. */
public class Server {
    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer();
        System.out.println("server created");
        // The folder is new on each run, so files from earlier runs never sit in it.
        JavaPlugin plugin = server.loadPlugin(Files.createTempDirectory("plugins").toFile());
        System.out.println("loaded " + plugin.getName() + " (" + plugin.getClass().getName() + ")");
        server.addWorld("world");
        System.out.println("world added");
        server.getPluginManager().enablePlugin(plugin);
        System.out.println("enabled: " + plugin.isEnabled());
        CraftPlayer player = server.joinPlayer("Steve");
        System.out.println("joined: " + player.getName());
        server.tick(41);
        System.out.println("ticks run: 41, past onPostStart");
        server.quitPlayer(player);
        // The online count is read after the quit.
        System.out.println("quit: " + player.getName() + ", online " + server.getOnlinePlayers().size());
        server.getPluginManager().disablePlugin(plugin);
        System.out.println("disabled: " + !plugin.isEnabled());
    }
}
