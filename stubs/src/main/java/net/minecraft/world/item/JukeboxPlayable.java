// Stand-in for the server's JukeboxPlayable item component: this project only names the type.
package net.minecraft.world.item;

public record JukeboxPlayable() {}
