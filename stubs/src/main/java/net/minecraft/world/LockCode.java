// Stand-in for the Minecraft server's LockCode: the key a locked container asks for.
package net.minecraft.world;

public record LockCode(String key) {}
