// Stand-in for Bukkit's BlockData: this project only passes it around (CraftBlockData holds the state).
package org.bukkit.block.data;

public interface BlockData {}
