// Stand-in for the Minecraft server's SoundEvent: a sound named by its identifier.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {}
