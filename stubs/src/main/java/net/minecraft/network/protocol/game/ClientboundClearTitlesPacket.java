// Stand-in for the Minecraft server's ClientboundClearTitlesPacket: a plain data packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundClearTitlesPacket(boolean resetTimes) implements Packet<PacketListener> {}
