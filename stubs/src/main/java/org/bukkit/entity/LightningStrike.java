// Stand-in for Bukkit's LightningStrike: only the members this project calls.
package org.bukkit.entity;

public interface LightningStrike extends Entity {}
