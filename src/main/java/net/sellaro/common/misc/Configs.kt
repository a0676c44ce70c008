/*
 * Extension functions that read the string stored at a path in a Bukkit ConfigurationSection,
 * split it on one delimiter character and return the pieces, either as strings or passed through a
 * mapper into fastutil lists. Each typed reader comes in two forms: the plain one falls back to an
 * empty list or the supplied default array when getString yields null, while the OrNull form
 * returns null so callers can tell a missing value apart. Two File helpers load a YAML
 * configuration from disk.
 */
package net.sellaro.common.misc

import it.unimi.dsi.fastutil.doubles.DoubleArrayList
import it.unimi.dsi.fastutil.doubles.DoubleArrays
import it.unimi.dsi.fastutil.floats.FloatArrayList
import it.unimi.dsi.fastutil.floats.FloatArrays
import it.unimi.dsi.fastutil.ints.IntArrayList
import it.unimi.dsi.fastutil.ints.IntArrays
import it.unimi.dsi.fastutil.longs.LongArrayList
import it.unimi.dsi.fastutil.longs.LongArrays
import it.unimi.dsi.fastutil.objects.ObjectArrayList

import java.io.File

import org.bukkit.configuration.ConfigurationSection
import org.bukkit.configuration.file.YamlConfiguration

//string lists
public fun ConfigurationSection.splitString(path: String, delimiter: Char = ',', limit: Int = 0): List<String> = (getString(path)?.split(delimiters = charArrayOf(delimiter), ignoreCase = false, limit = limit)?: emptyList())
/**
 * Pieces are not trimmed, so "a, b" gives "a" and " b"; a limit of 2 turns "a,b,c" into "a" and
 * "b,c", and 0 means no limit.
 */
public fun ConfigurationSection.splitStringOrNull(path: String, delimiter: Char = ',', limit: Int = 0): List<String>? = (getString(path)?.split(delimiters = charArrayOf(delimiter), ignoreCase = false, limit = limit))

/**
 * The limit doubles as the initial capacity of the result list, so the default 0 starts it empty
 * and lets it grow; every piece goes through the mapper in order.
 */
public fun <T>ConfigurationSection.splitStringTo(path: String, delimiter: Char = ',', limit: Int = 0, mapper: (String) -> T): List<T> = (getString(path)?.split(delimiters = charArrayOf(delimiter), ignoreCase = false, limit = limit)?: emptyList()).mapTo(ObjectArrayList(limit), mapper)
public fun <T>ConfigurationSection.splitStringToOrNull(path: String, delimiter: Char = ',', limit: Int = 0, mapper: (String) -> T): List<T>? = getString(path)?.split(delimiters = charArrayOf(delimiter), ignoreCase = false, limit = limit)?.mapTo(ObjectArrayList(limit), mapper)

/**
 * The default mapper is toIntOrDefault on each raw, untrimmed piece; when getString yields null
 * the result is a new IntArrayList built from the default array instead of a split.
 */
public fun ConfigurationSection.splitStringToInt(path: String, default: IntArray = IntArrays.EMPTY_ARRAY, delimiter: Char = ',', limit: Int = 0, mapper: (String) -> Int = { it.toIntOrDefault() }): IntArrayList = getString(path)?.split(delimiters = charArrayOf(delimiter), ignoreCase = false, limit = limit)?.mapTo(IntArrayList(limit), mapper) ?: IntArrayList(default)
/**
 * This form has no default parameter and returns null without calling the mapper when getString
 * yields null.
 */
public fun ConfigurationSection.splitStringToIntOrNull(path: String, delimiter: Char = ',', limit: Int = 0, mapper: (String) -> Int = { it.toIntOrDefault() }): IntArrayList? = getString(path)?.split(delimiters = charArrayOf(delimiter), ignoreCase = false, limit = limit)?.mapTo(IntArrayList(limit), mapper)
/**
 * The long, float and double readers repeat the int pattern, each with its own fastutil list and
 * its own OrDefault parser as the default mapper.
 */
public fun ConfigurationSection.splitStringToLong(path: String, default: LongArray = LongArrays.EMPTY_ARRAY, delimiter: Char = ',', limit: Int = 0, mapper: (String) -> Long = { it.toLongOrDefault() }): LongArrayList = getString(path)?.split(delimiters = charArrayOf(delimiter), ignoreCase = false, limit = limit)?.mapTo(LongArrayList(limit), mapper) ?: LongArrayList(default)
public fun ConfigurationSection.splitStringToLongOrNull(path: String, delimiter: Char = ',', limit: Int = 0, mapper: (String) -> Long = { it.toLongOrDefault() }): LongArrayList? = getString(path)?.split(delimiters = charArrayOf(delimiter), ignoreCase = false, limit = limit)?.mapTo(LongArrayList(limit), mapper)
public fun ConfigurationSection.splitStringToFloat(path: String, default: FloatArray = FloatArrays.EMPTY_ARRAY, delimiter: Char = ',', limit: Int = 0, mapper: (String) -> Float = { it.toFloatOrDefault() }): FloatArrayList = getString(path)?.split(delimiters = charArrayOf(delimiter), ignoreCase = false, limit = limit)?.mapTo(FloatArrayList(limit), mapper) ?: FloatArrayList(default)
public fun ConfigurationSection.splitStringToFloatOrNull(path: String, delimiter: Char = ',', limit: Int = 0, mapper: (String) -> Float = { it.toFloatOrDefault() }): FloatArrayList? = getString(path)?.split(delimiters = charArrayOf(delimiter), ignoreCase = false, limit = limit)?.mapTo(FloatArrayList(limit), mapper)
public fun ConfigurationSection.splitStringToDouble(path: String, default: DoubleArray = DoubleArrays.EMPTY_ARRAY, delimiter: Char = ',', limit: Int = 0, mapper: (String) -> Double = { it.toDoubleOrDefault() }): DoubleArrayList = getString(path)?.split(delimiters = charArrayOf(delimiter), ignoreCase = false, limit = limit)?.mapTo(DoubleArrayList(limit), mapper) ?: DoubleArrayList(default)
public fun ConfigurationSection.splitStringToDoubleOrNull(path: String, delimiter: Char = ',', limit: Int = 0, mapper: (String) -> Double = { it.toDoubleOrDefault() }): DoubleArrayList? = getString(path)?.split(delimiters = charArrayOf(delimiter), ignoreCase = false, limit = limit)?.mapTo(DoubleArrayList(limit), mapper)
//string lists end


public fun File.loadYamlConfiguration(): YamlConfiguration = YamlConfiguration.loadConfiguration(this)
/**
 * Wraps this file in a YamlConfig through its constructor, whereas loadYamlConfiguration above
 * hands the file straight to YamlConfiguration.loadConfiguration.
 */
public fun File.asYamlConfig(): YamlConfig = YamlConfig(this)
