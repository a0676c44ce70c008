package net.sellaro.common.misc

import com.mojang.authlib.GameProfile
import com.mojang.authlib.properties.Property

import java.util.Base64
import java.util.UUID

import org.bukkit.inventory.meta.SkullMeta

/**
 * Null when the profile has no "textures" property.
 */
val GameProfile.texture get() = properties()["textures"]

// The skull's game profile is kept in a non-public "profile" field
val SkullMeta.profileField get() = field(this::class, "profile")

/**
 * Reads and writes the field reflectively, so the cast fails if it holds another type; null for
 * a head with no profile.
 */
var SkullMeta.profile: GameProfile?
    get() = profileField[this] as GameProfile?
    set(value) = profileField.set(this, value)

/**
 * The texture id, as the setter takes it, read back from the texture URL in the Base64 value.
 */
var SkullMeta.head: String
    get() = profile?.texture?.firstOrNull { it.name() == "textures" }?.value()
        ?.let { String(Base64.getDecoder().decode(it)).substringAfter("/texture/", "").substringBefore('"') } ?: ""
    set(value) {
        profile = profileOf(value)
    }

fun getHeadBase64(url: String): String
    = Base64.getEncoder().encodeToString("""{"textures":{"SKIN":{"url":"$url"}}}""".toByteArray())

fun profileOf(head: String): GameProfile {
    val id = UUID.randomUUID()
    // The name is the last six characters of the random UUID string, which is 36 long.
    return GameProfile(id, id.toString().substring(30)).apply {
        // The head value is a texture id appended to the texture URL, then wrapped in JSON and
        // Base64 encoded.
        properties().put("textures", Property("textures", getHeadBase64("http://textures.minecraft.net/texture/$head")))
    }
}
