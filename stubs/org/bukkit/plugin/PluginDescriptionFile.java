// Bukkit API stand-in: plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private Map<String, Object> values;

    public PluginDescriptionFile(InputStream stream) {
        this.values = new Yaml().load(stream);
    }

    private String get(String key) {
        // A missing key gives the text "null" here, where Bukkit gives null.
        return String.valueOf(this.values.get(key));
    }

    public String getName() {
        return this.get("name");
    }

    public String getMain() {
        return this.get("main");
    }

    public String getVersion() {
        return this.get("version");
    }

    public String getDescription() {
        return this.get("description");
    }

    public String getWebsite() {
        return this.get("website");
    }

    public List<String> getAuthors() {
        return Collections.singletonList(this.get("author"));
    }

    public Map<?, ?> getCommands() {
        return (Map<?, ?>) this.values.get("commands");
    }
}
