// Stand-in for the Minecraft server's SoundSource: the categories Bukkit's SoundCategory maps to by name.
package net.minecraft.sounds;

/**
 * Only MASTER here; the server defines more categories.
 */
public enum SoundSource { MASTER }
