// Stand-in for Bukkit's Listener: only the members this project calls.
package org.bukkit.event;

public interface Listener {
}
