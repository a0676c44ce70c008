// Stand-in for Bukkit's Plugin: only the members this project calls.
package org.bukkit.plugin;

import java.io.File;
import org.bukkit.Server;

public interface Plugin {
    String getName();

    File getDataFolder();

    boolean isEnabled();

    Server getServer();
}
