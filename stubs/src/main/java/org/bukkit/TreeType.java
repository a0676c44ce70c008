// Stand-in for Bukkit's TreeType: the tree kinds tests ask for.
package org.bukkit;

public enum TreeType { TREE }
