// Stand-in for the Minecraft server's ClientboundEntityPositionSyncPacket: a plain data packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike the server's packet, this one carries no on-ground flag.
 */
public record ClientboundEntityPositionSyncPacket(int id, Vec3 position, Vec3 deltaMovement, float yRot, float xRot) implements Packet<PacketListener> {
    public static ClientboundEntityPositionSyncPacket of(Entity entity) {
        return new ClientboundEntityPositionSyncPacket(entity.getId(), new Vec3(entity.getX(), entity.getY(), entity.getZ()), entity.getDeltaMovement(), entity.yRot, entity.xRot);
    }
}
