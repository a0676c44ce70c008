/*
 * Binds a YAML configuration to one file: it loads on construction, load rereads it, and save
 * writes data back there.
 */
package net.sellaro.common.misc

import java.io.File
import org.bukkit.configuration.file.YamlConfiguration

class YamlConfig(val file: File) {
    lateinit var data: YamlConfiguration
    val hasData get() = ::data.isInitialized

    init {
        load()
    }

    fun load() {
        data = file.create().loadYamlConfiguration()
    }

    fun save() =
        data.save(file.create())
}
