// Stand-in for Bukkit's console sender: keeps the messages it received.
package org.bukkit.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.kyori.adventure.text.Component;

public class ConsoleCommandSender implements CommandSender {
    public final List<Component> messages = new CopyOnWriteArrayList<>();

    @Override
    public void sendMessage(Component message) { messages.add(message); }
}
