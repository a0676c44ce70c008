// Stand-in for the Minecraft server's ClientboundContainerClosePacket: a plain data packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundContainerClosePacket(int containerId) implements Packet<PacketListener> {}
