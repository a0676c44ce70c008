// Stand-in for Bukkit's Messenger: the plug-ins' incoming and outgoing plug-in message channels.
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Messenger {
    private record Incoming(Plugin plugin, String channel, PluginMessageListener listener) {}

    private record Outgoing(Plugin plugin, String channel) {}

    private final List<Incoming> incoming = new ArrayList<>();
    private final List<Outgoing> outgoing = new ArrayList<>();

    public synchronized void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        Incoming r = new Incoming(plugin, channel, listener);
        if (incoming.contains(r)) throw new IllegalArgumentException("This registration already exists");
        incoming.add(r);
    }

    public synchronized void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        Outgoing r = new Outgoing(plugin, channel);
        if (!outgoing.contains(r)) outgoing.add(r);
    }

    public synchronized boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        return outgoing.contains(new Outgoing(plugin, channel));
    }

    public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
        List<Incoming> rs;
        synchronized (this) { rs = List.copyOf(incoming); }
        // Channel names go unchecked and a listener's exception stops the loop, while Bukkit
        // validates channels, logs such exceptions and continues.
        for (Incoming r : rs) if (r.channel.equals(channel)) r.listener.onPluginMessageReceived(channel, source, message);
    }

    public synchronized void unregister(Plugin plugin) {
        incoming.removeIf(r -> r.plugin == plugin);
        outgoing.removeIf(r -> r.plugin == plugin);
    }
}
