// Stand-in for the server's ValueOutput: where an object writes its saved data.
package net.minecraft.world.level.storage;

public interface ValueOutput {}
