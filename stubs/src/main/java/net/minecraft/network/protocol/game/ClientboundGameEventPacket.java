// Stand-in for the Minecraft server's ClientboundGameEventPacket: a plain data packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundGameEventPacket(Type event, float param) implements Packet<PacketListener> {
    public static final Type START_RAINING = new Type(1), STOP_RAINING = new Type(2), CHANGE_GAME_MODE = new Type(3),
        RAIN_LEVEL_CHANGE = new Type(7), THUNDER_LEVEL_CHANGE = new Type(8);

    /**
     * Types with equal ids are equal here, unlike the server's.
     */
    public record Type(int id) {}
}
