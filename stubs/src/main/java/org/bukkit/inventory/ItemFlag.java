// Stand-in for Bukkit's ItemFlag: tooltip parts an item can hide.
package org.bukkit.inventory;

public enum ItemFlag { HIDE_ENCHANTS }
