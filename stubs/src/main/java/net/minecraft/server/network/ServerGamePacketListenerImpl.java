// Stand-in for the Minecraft server's ServerGamePacketListenerImpl: holds a player's Connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;

public class ServerGamePacketListenerImpl implements PacketListener {
    public final Connection connection;

    public ServerGamePacketListenerImpl(Connection connection) { this.connection = connection; }
}
