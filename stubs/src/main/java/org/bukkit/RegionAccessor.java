// Stand-in for Bukkit's RegionAccessor: the part of a world that reads and writes blocks.
package org.bukkit;

public interface RegionAccessor {}
