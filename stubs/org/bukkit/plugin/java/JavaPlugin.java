// Bukkit API stand-in: a plugin, its data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

    /**
     * Every plugin reads the single /plugin.yml on the classpath, whereas Bukkit takes each
     * plugin's description from its own jar.
     */
    private PluginDescriptionFile description = new PluginDescriptionFile(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
    private File dataFolder = new File("plugins", this.description.getName());
    private File configFile = new File(this.dataFolder, "config.yml");
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginDescriptionFile getDescription() {
        return this.description;
    }

    public File getDataFolder() {
        return this.dataFolder;
    }

    /**
     * Builds the path from the plugin name rather than returning the jar actually loaded, as
     * Bukkit does.
     */
    public File getFile() {
        return new File("plugins", this.description.getName() + ".jar");
    }

    public FileConfiguration getConfig() {
        if (this.config == null) {
            this.reloadConfig();
        }
        return this.config;
    }

    public void reloadConfig() {
        this.config = YamlConfiguration.loadConfiguration(this.configFile);
        this.config.setDefaults(YamlConfiguration.loadConfiguration(JavaPlugin.class.getResourceAsStream("/config.yml")));
    }

    public void saveConfig() {
        try {
            this.getConfig().save(this.configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveDefaultConfig() {
        if (!this.configFile.exists()) {
            this.dataFolder.mkdirs();
            try {
                Files.copy(JavaPlugin.class.getResourceAsStream("/config.yml"), this.configFile.toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
