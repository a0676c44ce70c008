// Stand-in for the server's Recipe: only the members this project calls.
package net.minecraft.world.item.crafting;

public interface Recipe<T> {}
