// Stand-in for the server's ValueInput: where an object reads its saved data from.
package net.minecraft.world.level.storage;

public interface ValueInput {}
