/*
 * Short entry points that wrap either the server's internal ItemStack or the Bukkit one, a
 * material, or a bare amount in an ItemCreator; the head shortcuts chain its head or headTexture
 * call. A String passed to creatorOwner goes to head, while a String passed to creator goes to
 * headTexture. createGameProfile builds the profile a textured head needs: a fixed name and a
 * single textures property holding the texture URL passed through getHeadBase64.
 */
package net.sellaro.common

import com.google.common.collect.ImmutableMultimap
import com.mojang.authlib.GameProfile
import com.mojang.authlib.properties.Property
import com.mojang.authlib.properties.PropertyMap
import net.minecraft.world.item.ItemStack
import net.sellaro.common.misc.getHeadBase64
import org.bukkit.Material
import org.bukkit.OfflinePlayer
import java.util.UUID

inline fun ItemStack.edit(): ItemCreator {
  return ItemCreator(this)
}

inline fun org.bukkit.inventory.ItemStack.edit(): ItemCreator {
  return ItemCreator(this)
}

inline fun creator(item: ItemStack): ItemCreator {
  return ItemCreator(item)
}

inline fun creator(item: org.bukkit.inventory.ItemStack): ItemCreator {
  return ItemCreator(item)
}

inline fun creator(material: Material, amount: Int = 1): ItemCreator {
  return ItemCreator(material, amount)
}

inline fun creator(material: Material, data: Int, amount: Int = 1): ItemCreator {
  return ItemCreator(material, data, amount)
}

inline fun creator(amount: Int = 1): ItemCreator {
  return ItemCreator(amount)
}

inline fun creatorOwner(head: String, amount: Int = 1): ItemCreator {
  return ItemCreator(amount).head(head)
}

inline fun creatorOwner(head: OfflinePlayer, amount: Int = 1): ItemCreator {
  return ItemCreator(amount).head(head)
}

inline fun creator(texture: String, amount: Int = 1): ItemCreator {
  return ItemCreator(amount).headTexture(texture)
}

fun createGameProfile(texture: String): GameProfile {
  // A name-based UUID, so the same texture string always yields the same profile id.
  val gameProfileId = UUID.nameUUIDFromBytes(texture.toByteArray())
  return GameProfile(
    gameProfileId, "head",
    PropertyMap(
      ImmutableMultimap.builder<String, Property>().put(
        "textures", Property("textures", getHeadBase64("http://textures.minecraft.net/texture/$texture"))
      ).build()
    )
  )
}
