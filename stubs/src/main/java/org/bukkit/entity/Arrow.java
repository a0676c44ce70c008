// Stand-in for Bukkit's Arrow: only the members this project calls.
package org.bukkit.entity;

public interface Arrow extends Entity {}
