@file:JvmName("FilesBukkit")

package net.sellaro.common.misc

import java.io.File

import org.bukkit.plugin.Plugin

/**
 * Resolves only the path under the data folder; nothing is created on disk.
 */
fun Plugin.file(name: String) = File(dataFolder, name)

fun Plugin.newFile(name: String) = File(dataFolder, name).create()

fun Plugin.newFolder(name: String) = File(dataFolder, name).createFolder()

/**
 * The extension is appended, so passing "config" gives "config.json".
 */
fun Plugin.json(name: String) = File(dataFolder, "$name.json")

fun Plugin.newJson(name: String) = File(dataFolder, "$name.json").create()

fun Plugin.yaml(name: String) = File(dataFolder, "$name.yml")

fun Plugin.newYaml(name: String) = File(dataFolder, "$name.yml").create()

fun Plugin.hasFile(name: String) = file(name).exists()

/**
 * Makes the missing parent folders and the file itself; an existing file is kept as it is.
 */
fun File.create(): File = apply {
    parentFile?.mkdirs()
    createNewFile()
}

fun File.createFolder(): File = apply { mkdirs() }
