// Replacement for the MCStats metrics client: posts usage reports to the configured address.
package me.QuaroLio.teamboard;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONObject;

public class Metrics
extends TimerTask {

    private JavaPlugin plugin;
    private YamlConfiguration config;

    public Metrics(JavaPlugin plugin) throws IOException {
        this.plugin = plugin;
        File file = new File(plugin.getDataFolder().getParentFile(), "PluginMetrics/config.yml");
        this.config = YamlConfiguration.loadConfiguration(file);
        this.config.addDefault("opt-out", false);
        this.config.addDefault("guid", UUID.randomUUID().toString());
        this.config.addDefault("report-url", "http://report.mcstats.org/plugin/");
        this.config.options().copyDefaults(true);
        this.config.save(file);
    }

    public boolean start() {
        if (this.config.getBoolean("opt-out")) {
            return false;
        }
        // Runs on a daemon java.util.Timer, and a second call throws because the task is already
        // scheduled; the MCStats client uses the server scheduler and returns true when already
        // started.
        new Timer(true).schedule(this, 0, 15 * 60 * 1000);
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        JSONObject report = new JSONObject();
        report.put("guid", this.config.getString("guid"));
        report.put("version", this.plugin.getDescription().getVersion());
        report.put("players", this.plugin.getServer().getOnlinePlayers().length);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.config.getString("report-url") + this.plugin.getDescription().getName()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write(report.toJSONString().getBytes(StandardCharsets.UTF_8));
            connection.getResponseCode();
        } catch (IOException e) {
        }
    }
}
