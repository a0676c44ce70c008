// Stand-in for Bukkit's CommandSender: an adventure Audience that also takes plain strings.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;

public interface CommandSender extends Audience {
    default void sendMessage(String message) { sendMessage(Component.text(message)); }
}
