// Stand-in for the Minecraft server's ClientboundSetEntityMotionPacket: a plain data packet.
package net.minecraft.network.protocol.game;

import net.minecraft.world.phys.Vec3;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetEntityMotionPacket(int id, Vec3 movement) implements Packet<PacketListener> {}
