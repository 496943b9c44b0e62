// Bukkit API stand-in: top-level YAML keys over defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    Map<String, Object> values = new LinkedHashMap<>();
    private FileConfiguration defaults;

    /**
     * Paths are whole top-level keys here; Bukkit splits them on dots into nested sections.
     */
    private Object get(String path) {
        return this.values.containsKey(path) || this.defaults == null ? this.values.get(path) : this.defaults.get(path);
    }

    public String getString(String path) {
        Object value = this.get(path);
        return value == null ? null : String.valueOf(value);
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(this.get(path));
    }

    public boolean isSet(String path) {
        return this.values.containsKey(path);
    }

    public void set(String path, Object value) {
        this.values.put(path, value);
    }

    public void addDefault(String path, Object value) {
        if (this.defaults == null) {
            this.defaults = new FileConfiguration();
        }
        this.defaults.set(path, value);
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean value) {
        if (value && this.defaults != null) {
            this.defaults.values.forEach(this.values::putIfAbsent);
        }
        return this;
    }

    /**
     * Ignores path and returns this configuration, where Bukkit gives the section at that path or
     * null.
     */
    public FileConfiguration getConfigurationSection(String path) {
        return this;
    }

    public Set<String> getKeys(boolean deep) {
        return this.values.keySet();
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), new Yaml().dumpAsMap(this.values).getBytes(StandardCharsets.UTF_8));
    }
}
