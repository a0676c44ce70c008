// Stand-in for Bukkit's Effect: the effects tests play.
package org.bukkit;

public enum Effect { SMOKE }
