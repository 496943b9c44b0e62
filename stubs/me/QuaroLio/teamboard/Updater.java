// Replacement for the BukkitDev updater client: downloads a newer file from the ServerMods files API.
package me.QuaroLio.teamboard;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Updater {

    /**
     * Only DEFAULT exists; the updater imitated here also has types that skip the version check or
     * the download.
     */
    public enum UpdateType {
        DEFAULT
    }

    public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce) {
        // Gives no way to read the outcome back, unlike the real updater's getResult.
        new Thread(() -> this.update(plugin, id, file, announce)).start();
    }

    private void update(JavaPlugin plugin, int id, File file, boolean announce) {
        File settings = new File(plugin.getDataFolder().getParentFile(), "Updater/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(settings);
        config.addDefault("disable", false);
        config.addDefault("files-url", "https://api.curseforge.com/servermods/files?projectIds=");
        config.options().copyDefaults(true);
        try {
            config.save(settings);
            if (config.getBoolean("disable")) {
                return;
            }
            JSONArray files;
            try (InputStream list = new URL(config.getString("files-url") + id).openStream()) {
                files = (JSONArray) JSONValue.parse(new InputStreamReader(list, StandardCharsets.UTF_8));
            }
            JSONObject latest = (JSONObject) files.get(files.size() - 1);
            String name = (String) latest.get("name");
            if (!name.contains(" v")) {
                throw new IOException("no version in " + name);
            }
            if (!name.substring(name.lastIndexOf(" v") + 2).equals(plugin.getDescription().getVersion())) {
                File target = new File(plugin.getDataFolder().getParentFile(), "update/" + file.getName());
                target.getParentFile().mkdirs();
                try (InputStream download = new URL((String) latest.get("downloadUrl")).openStream()) {
                    Files.copy(download, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                if (announce) {
                    Bukkit.getConsoleSender().sendMessage("[Updater] Downloaded " + name);
                }
            }
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage("[Updater] Update check failed: " + e);
        }
    }
}
