// Stand-in for Bukkit's PluginDescriptionFile: the name and main class of plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name, main;

    public PluginDescriptionFile(String name, String main) {
        this.name = name;
        this.main = main;
    }

    public PluginDescriptionFile(InputStream in) {
        Map<?, ?> m = new Yaml().load(in);
        name = (String) m.get("name");
        main = (String) m.get("main");
        // Bukkit also requires version and throws InvalidDescriptionException instead.
        if (name == null || main == null) throw new IllegalArgumentException("plugin.yml needs name and main");
    }

    public String getName() { return name; }

    public String getMain() { return main; }
}
