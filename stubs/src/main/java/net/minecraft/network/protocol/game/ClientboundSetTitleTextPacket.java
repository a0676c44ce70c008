// Stand-in for the Minecraft server's ClientboundSetTitleTextPacket: a plain data packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitleTextPacket(Component text) implements Packet<PacketListener> {}
