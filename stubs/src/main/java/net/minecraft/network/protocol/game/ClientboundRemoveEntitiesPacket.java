// Stand-in for the Minecraft server's ClientboundRemoveEntitiesPacket: a plain data packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundRemoveEntitiesPacket(int... entityIds) implements Packet<PacketListener> {}
