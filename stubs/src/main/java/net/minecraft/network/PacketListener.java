// Stand-in for the Minecraft server's PacketListener: only the members this project calls.
package net.minecraft.network;

public interface PacketListener {}
