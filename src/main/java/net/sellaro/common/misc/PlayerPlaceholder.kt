/*
 * Replaces every {name} token with the player's name; a null name is inserted as the text null.
 */
package net.sellaro.common.misc

import org.bukkit.OfflinePlayer

object PlayerPlaceholder : Placeholder<OfflinePlayer> {
    override fun process(str: String, value: OfflinePlayer): String = str
        .replace("{name}", "${value.name}")
}
