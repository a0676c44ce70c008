// Stand-in for the server's MapId: only the members this project calls.
package net.minecraft.world.level.saveddata.maps;

public record MapId(int id) {}
