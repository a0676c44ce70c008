// Stand-in for Bukkit's SoundCategory: the categories this project names.
package org.bukkit;

public enum SoundCategory { MASTER }
