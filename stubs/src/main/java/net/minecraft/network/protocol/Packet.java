// Stand-in for the Minecraft server's Packet: only the members this project calls.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {}
