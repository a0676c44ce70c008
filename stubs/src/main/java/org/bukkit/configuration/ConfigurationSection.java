// Stand-in for Bukkit's configuration section: values by dotted path, nested sections.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();

    public Object get(String path) {
        int i = path.indexOf('.');
        if (i < 0) return map.get(path);
        return map.get(path.substring(0, i)) instanceof ConfigurationSection s ? s.get(path.substring(i + 1)) : null;
    }

    public void set(String path, Object value) {
        int i = path.indexOf('.');
        if (i < 0) {
            if (value == null) map.remove(path);
            else if (value instanceof Map<?, ?> m) {
                ConfigurationSection s = new ConfigurationSection();
                m.forEach((k, v) -> s.set(k.toString(), v));
                map.put(path, s);
            } else map.put(path, value);
            return;
        }
        String key = path.substring(0, i);
        if (!(map.get(key) instanceof ConfigurationSection)) {
            if (value == null) return;
            map.put(key, new ConfigurationSection());
        }
        ((ConfigurationSection) map.get(key)).set(path.substring(i + 1), value);
    }

    public String getString(String path) {
        Object v = get(path);
        return v == null ? null : v.toString();
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> m = new LinkedHashMap<>();
        map.forEach((k, v) -> m.put(k, v instanceof ConfigurationSection s ? s.toMap() : v));
        return m;
    }
}
