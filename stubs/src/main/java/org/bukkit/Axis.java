// Stand-in for Bukkit's Axis.
package org.bukkit;

public enum Axis { X, Y, Z }
