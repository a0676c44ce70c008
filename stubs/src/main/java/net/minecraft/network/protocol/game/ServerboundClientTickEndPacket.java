// Stand-in for the Minecraft server's ServerboundClientTickEndPacket: a plain data packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

public record ServerboundClientTickEndPacket() implements Packet<PacketListener> {}
