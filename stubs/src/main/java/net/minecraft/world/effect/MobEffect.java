// Stand-in for the Minecraft server's MobEffect: an effect kind, known by its registry entry.
package net.minecraft.world.effect;

public class MobEffect {}
