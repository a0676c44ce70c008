// Stand-in for the Minecraft server's Connection: a player's link over a netty EmbeddedChannel, in its pipeline as "packet_handler".
package net.minecraft.network;

import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;
import net.minecraft.network.protocol.Packet;

public class Connection extends ChannelInboundHandlerAdapter {
    /**
     * An in-memory EmbeddedChannel, so sent packets never reach a socket.
     */
    public final EmbeddedChannel channel = new EmbeddedChannel();

    public Connection() { channel.pipeline().addLast("packet_handler", this); }

    public void send(Packet<?> packet) { channel.writeAndFlush(packet); }
}
