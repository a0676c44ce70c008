// Stand-in for Bukkit's YamlConfiguration: a configuration read from and written to YAML by snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class YamlConfiguration extends ConfigurationSection {
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            c.load(file);
        } catch (Exception e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return c;
    }

    public void load(File file) throws IOException {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public void loadFromString(String contents) {
        Object data = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        // Bad input throws unchecked exceptions here, where Bukkit throws the checked
        // InvalidConfigurationException.
        if (data != null && !(data instanceof Map)) throw new IllegalArgumentException("Top level is not a Map.");
        map.clear();
        if (data != null) ((Map<?, ?>) data).forEach((k, v) -> set(k.toString(), v));
    }

    public String saveToString() {
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        o.setIndent(2);
        String dump = new Yaml(o).dump(toMap());
        return dump.equals("{}\n") ? "" : dump;
    }

    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) Files.createDirectories(parent.toPath());
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
