// Stand-in for Bukkit's PluginDescriptionFile: the name, version and main class of plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name, version, main;

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
    }

    public PluginDescriptionFile(InputStream in) {
        Map<?, ?> m = new Yaml().load(in);
        name = (String) m.get("name");
        version = String.valueOf(m.get("version"));
        main = (String) m.get("main");
        if (name == null || main == null) throw new IllegalArgumentException("plugin.yml needs name and main");
    }

    public String getName() { return name; }

    public String getVersion() { return version; }

    public String getMain() { return main; }
}
