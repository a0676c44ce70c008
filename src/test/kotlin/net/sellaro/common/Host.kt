package net.sellaro.common

import java.nio.file.Files
import org.bukkit.craftbukkit.CraftServer
import org.bukkit.craftbukkit.CraftWorld
import org.bukkit.craftbukkit.entity.CraftPlayer
import org.bukkit.plugin.java.JavaPlugin

/**
 * Plays the host once for all tests: the stand-in server with the core plug-in loaded from its
 * plugin.yml and enabled, a world and a player.
 */
object Host {
    /**
     * One temporary folder serves as the data folder of every plugin loaded here.
     */
    val dataFolder = Files.createTempDirectory("plugins").toFile()
    val server = CraftServer()
    val core: JavaPlugin = server.loadPlugin(dataFolder)
    val world: CraftWorld = server.addWorld("world")
    /**
     * Assigned in init only after the core is enabled.
     */
    val player: CraftPlayer

    init {
        server.pluginManager.enablePlugin(core)
        player = server.joinPlayer("Steve")
    }

    fun tick(n: Int = 1) = server.tick(n)

    fun <T : JavaPlugin> load(main: Class<T>, name: String): T =
        main.cast(server.loadPlugin(main, name, dataFolder))
}
