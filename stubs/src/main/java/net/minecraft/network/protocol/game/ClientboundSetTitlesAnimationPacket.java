// Stand-in for the Minecraft server's ClientboundSetTitlesAnimationPacket: a plain data packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) implements Packet<PacketListener> {}
