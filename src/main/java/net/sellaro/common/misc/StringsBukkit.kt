/*
 * Converts command or config text into Bukkit objects, color-formatted strings and numbers, and
 * gives null, AIR or a default instead of throwing on bad input. Players and worlds are looked up
 * through Bukkit's server by name. Enum lookups upper-case the text with the root locale. Several
 * of them then fall back to reading the text as a numeric index or id.
 */
@file:JvmName("StringsBukkit")

package net.sellaro.common.misc

import java.util.Locale

import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.GameMode
import org.bukkit.Material
import org.bukkit.OfflinePlayer
import org.bukkit.Particle
import org.bukkit.Sound
import org.bukkit.World
import org.bukkit.enchantments.Enchantment
import org.bukkit.entity.EntityType
import org.bukkit.entity.Player
import java.util.UUID

fun String.toPlayer(): Player? = Bukkit.getPlayer(this)
fun String.toOfflinePlayer(): OfflinePlayer = Bukkit.getOfflinePlayer(this)
fun String.toWorld(): World? = Bukkit.getWorld(this)

fun String.toPlayerOrNull(): Player? = Bukkit.getPlayer(this)
/**
 * getOfflinePlayer(String) returns an object even for names never seen, so hasPlayedBefore filters
 * those out.
 */
fun String.toOfflinePlayerOrNull(): OfflinePlayer? = Bukkit.getOfflinePlayer(this).run { if (hasPlayedBefore()) this else null }
fun String.toPlayerUUID(): UUID? = Bukkit.getOfflinePlayer(this).run { if (hasPlayedBefore()) uniqueId else null }
fun String.toWorldOrNull(): World? = Bukkit.getWorld(this)

/**
 * Only '&' followed by a valid color or format code character becomes the section sign, so "&a"
 * converts and "A&B" is left as it is.
 */
fun String.colored(): String = ChatColor.translateAlternateColorCodes('&', this)
fun Iterable<String>.colored(): List<String> = map(String::colored)

/**
 * Unlike colored, this replaces every '&', whether or not a valid code follows.
 */
fun String.reverseColorize(): String = replace('&', '\u00A7')
fun String.uncolorize(): String = ChatColor.stripColor(this).toString()

fun String.toSound(): Sound? {
    return try { Sound.valueOf(uppercase(Locale.ROOT)) } catch (ex: Exception) { null }
}

// Each of these tries the name first, then falls back to a numeric id/index.
fun String.toParticle(): Particle? {
    return runCatching { Particle.valueOf(uppercase(Locale.ROOT)) }
        .recoverCatching { Particle.entries[toInt()] }
        .getOrNull()
}

fun String.toEntityType(): EntityType? {
    return runCatching { EntityType.valueOf(uppercase(Locale.ROOT)) }
        .recoverCatching { EntityType.fromId(toInt()) }
        .getOrNull()
}

fun String.toGamemode(): GameMode? {
    return runCatching { GameMode.valueOf(uppercase(Locale.ROOT)) }
        .recoverCatching { GameMode.getByValue(toInt()) }
        .getOrNull()
}

fun String.toEnchantment(): Enchantment? {
    // getByName returns null rather than throwing for unknown names; then the text is read as an index.
    return Enchantment.getByName(this) ?: runCatching { EnchantmentsValues[toInt()] }.getOrNull()
}

fun String.toMaterial(): Material? {
    return try { Material.valueOf(uppercase(Locale.ROOT)) } catch (ex: Exception) { null }
}

/**
 * Unknown or malformed names give AIR, so callers always get a usable material.
 */
fun String.toMaterialOrAir(): Material {
    return try { Material.valueOf(uppercase(Locale.ROOT)) } catch (ex: Exception) { Material.AIR }
}

/**
 * Unlike toIntOrNull, a text that is no number gives [default].
 */
fun String.toIntOrDefault(default: Int = 0): Int = toIntOrNull() ?: default
fun String.toLongOrDefault(default: Long = 0): Long = toLongOrNull() ?: default
fun String.toFloatOrDefault(default: Float = 0f): Float = toFloatOrNull() ?: default
fun String.toDoubleOrDefault(default: Double = 0.0): Double = toDoubleOrNull() ?: default
