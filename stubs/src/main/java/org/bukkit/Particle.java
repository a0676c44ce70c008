// Stand-in for Bukkit's Particle: the particles tests spawn.
package org.bukkit;

public enum Particle { FLAME }
