/*
 * Runs one shared sidebar scoreboard that lists online staff players plus one hard-coded player
 * name, with chat and console text read from messages.yml. onEnable creates the scoreboard and
 * objective, writes config and message defaults, then calls on(). on() rebuilds the objective and
 * assigns the board to every online player, while off() only clears the sidebar slot. The tb flag
 * records which of the two ran last and gates the join, quit, toggle and reload paths. messageData
 * is static and filled only by lang(), so a lookup before lang() runs, or for an unknown key,
 * yields null and prints as "null".
 */
package me.QuaroLio.teamboard;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class main
extends JavaPlugin
implements Listener {

    ScoreboardManager manager;
    Scoreboard board;
    String tboard = "tboard";
    FileConfiguration lcfg;
    Objective objective;
    /**
     * Evaluated when the plugin object is constructed, before onEnable; on() rereads the title
     * from the config each time it runs, so a changed title reaches the sidebar only through on().
     */
    String title = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("title"));
    /**
     * Maps message key to text; lang() adds or overwrites entries but never removes any, so a key
     * deleted from messages.yml keeps its last loaded text.
     */
    public static HashMap<String, String> messageData = new HashMap<>();
    /**
     * Null until the first on or off call; every boolean read before that throws a
     * NullPointerException.
     */
    Boolean tb;

    @Override
    public void onEnable() {
        // The board and objective must exist before the listener is registered and before on()
        // runs, since both use them; on() unregisters the objective, so it cannot be null.
        this.manager = Bukkit.getScoreboardManager();
        this.board = this.manager.getNewScoreboard();
        this.objective = this.board.registerNewObjective("team", "dummy");
        PluginManager pm = this.getServer().getPluginManager();
        // Prefix for console and chat lines: the plugin name in red between gold brackets, then
        // yellow for the following text; each method that sends messages builds the same prefix.
        String name = String.valueOf(ChatColor.GOLD) + "[" + ChatColor.RED + this.getDescription().getName() + ChatColor.GOLD + "] " + ChatColor.YELLOW;
        // Read before loadConfig() runs; getBoolean falls back to the bundled default, or to false
        // when neither the file nor the defaults have the key.
        Boolean EnableMetrics = this.getConfig().getBoolean("EnableMetrics");
        Boolean EnableUpdater = this.getConfig().getBoolean("EnableUpdater");
        pm.registerEvents(new Events(this), this);
        // loadConfig() saves config.yml before lang() runs, so the plugin's data folder exists
        // when lang() creates messages.yml in it.
        this.loadConfig();
        this.lang();
        if (EnableMetrics) {
            try {
                // If creating or starting Metrics throws IOException, only the errMetrics line is
                // logged and enabling continues.
                Metrics metrics = new Metrics(this);
                metrics.start();
                Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + messageData.get("metrics"));
            }
            catch (IOException e) {
                Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + messageData.get("errMetrics"));
            }
        }
        if (EnableUpdater) {
            new Updater(this, 73721, this.getFile(), Updater.UpdateType.DEFAULT, false);
        }
        // After this call tb is true, so the join and quit handlers can read it.
        this.on();
        Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + messageData.get("enabled"));
    }

    @Override
    public void onDisable() {
        String name = String.valueOf(ChatColor.GOLD) + "[" + ChatColor.RED + this.getDescription().getName() + ChatColor.GOLD + "] " + ChatColor.YELLOW;
        // Leaves tb false and the sidebar cleared for every online player.
        this.off();
        Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + messageData.get("disabled"));
    }

    /**
     * Handles /tb with no arguments (info panel), toggle and reload; any other argument, or extra
     * arguments, does nothing. It always returns true, so Bukkit never prints the command's usage
     * text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
        String name = String.valueOf(ChatColor.GOLD) + "[" + ChatColor.RED + this.getDescription().getName() + ChatColor.GOLD + "] " + ChatColor.YELLOW;
        if (cmd.getName().equalsIgnoreCase("tb")) {
            if (args.length == 0) {
                // Players need tb.user to see the panel, while the console always gets it.
                if (sender instanceof Player) {
                    Player p = (Player)sender;
                    if (p.hasPermission("tb.user")) {
                        p.sendMessage(String.valueOf(name) + ChatColor.LIGHT_PURPLE + "------------------------");
                        p.sendMessage(String.valueOf(name) + this.getDescription().getDescription());
                        p.sendMessage(String.valueOf(name) + messageData.get("pluginBy") + " " + ChatColor.GOLD + this.getDescription().getAuthors());
                        p.sendMessage(String.valueOf(name) + ChatColor.RED + this.getDescription().getWebsite());
                        p.sendMessage(String.valueOf(name) + messageData.get("version") + ": " + ChatColor.GOLD + this.getDescription().getVersion());
                        p.sendMessage(String.valueOf(name) + messageData.get("toggle") + ChatColor.GOLD + " /tb toggle");
                        p.sendMessage(String.valueOf(name) + ChatColor.LIGHT_PURPLE + "------------------------");
                    } else {
                        p.sendMessage(String.valueOf(name) + messageData.get("noPermission"));
                    }
                } else {
                    Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + ChatColor.LIGHT_PURPLE + "------------------------");
                    Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + this.getDescription().getDescription());
                    Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + messageData.get("pluginBy") + " " + ChatColor.GOLD + this.getDescription().getAuthors());
                    Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + ChatColor.RED + this.getDescription().getWebsite());
                    Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + messageData.get("version") + ": " + ChatColor.GOLD + this.getDescription().getVersion());
                    Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + messageData.get("toggle") + ChatColor.GOLD + " /tb toggle");
                    Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + ChatColor.LIGHT_PURPLE + "------------------------");
                }
            } else {
                // Toggle flips the board by calling off() or on() depending on tb; players need
                // tb.toggle, the console needs no permission.
                if (args[0].equalsIgnoreCase("toggle") && args.length == 1) {
                    if (sender instanceof Player) {
                        Player p = (Player)sender;
                        if (p.hasPermission("tb.toggle")) {
                            if (this.tb) {
                                this.off();
                                p.sendMessage(String.valueOf(name) + messageData.get("disBoard"));
                            } else if (!this.tb) {
                                this.on();
                                p.sendMessage(String.valueOf(name) + messageData.get("enBoard"));
                            } else if (this.tb == null) {
                                this.on();
                                p.sendMessage(String.valueOf(name) + messageData.get("enBoard"));
                            }
                        } else {
                            p.sendMessage(String.valueOf(name) + messageData.get("noPermission"));
                        }
                    } else if (this.tb) {
                        this.off();
                        Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + messageData.get("disBoard"));
                    } else if (!this.tb) {
                        this.on();
                        Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + messageData.get("enBoard"));
                    } else if (this.tb == null) {
                        this.on();
                        Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + messageData.get("enBoard"));
                    }
                }
                // Reload checks the same tb.toggle permission. Boolean.TRUE.equals treats a null
                // tb like false. lang() runs first so the reply uses fresh messages, and
                // reloadConfig() precedes off() and on() so on() picks up the new title; when the
                // board is off, only the files are reloaded and the board stays hidden.
                if (args[0].equalsIgnoreCase("reload") && args.length == 1) {
                    if (sender instanceof Player) {
                        Player p = (Player)sender;
                        if (p.hasPermission("tb.toggle")) {
                            if (Boolean.TRUE.equals(this.tb)) {
                                this.lang();
                                this.reloadConfig();
                                this.off();
                                this.on();
                                p.sendMessage(String.valueOf(name) + messageData.get("reload"));
                            } else {
                                this.lang();
                                this.reloadConfig();
                                p.sendMessage(String.valueOf(name) + messageData.get("reload"));
                            }
                        } else {
                            p.sendMessage(String.valueOf(name) + messageData.get("noPermission"));
                        }
                    } else if (Boolean.TRUE.equals(this.tb)) {
                        this.lang();
                        this.reloadConfig();
                        this.off();
                        this.on();
                        Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + messageData.get("reload"));
                    } else {
                        this.lang();
                        this.reloadConfig();
                        Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + messageData.get("reload"));
                    }
                }
            }
        }
        return true;
    }

    /**
     * Makes sure messages.yml exists, adds each missing default entry through setMessage, then
     * copies every top-level key of the file into messageData. Values already in the file are left
     * alone, so edited texts survive a restart or reload. A failing createNewFile only prints a
     * stack trace.
     */
    private void lang() {
        File f = new File(String.valueOf(this.getDataFolder()) + File.separator + "messages.yml");
        if (!f.exists()) {
            try {
                f.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.setMessage("noPermission", "You do not have permission.");
        this.setMessage("disBoard", "Board disabled.");
        this.setMessage("enBoard", "Board enabled.");
        this.setMessage("loadConfig", "Configuration loaded.");
        this.setMessage("disabled", "Teamboard disabled.");
        this.setMessage("enabled", "Teamboard enabled.");
        this.setMessage("metrics", "Metrics started");
        this.setMessage("errMetrics", "Coud not send stats to mcstats.org");
        this.setMessage("reload", "Board and configuration reloaded");
        this.setMessage("pluginBy", "Plugin by");
        this.setMessage("version", "Version");
        this.setMessage("toggle", "Toggle board");
        FileConfiguration config = YamlConfiguration.loadConfiguration(f);
        for (String message: config.getConfigurationSection("").getKeys(false)) {
            messageData.put(message, config.getString(message));
        }
    }

    /**
     * Loads the file afresh on each call and saves only when key m is absent, so the twelve calls
     * in lang() mean twelve loads and at most twelve saves.
     */
    private void setMessage(String m, String message) {
        File f = new File(String.valueOf(this.getDataFolder()) + File.separator + "messages.yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(f);
        if (!config.isSet(m)) {
            config.set(m, message);
            try {
                config.save(f);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the sidebar from scratch: the old objective is unregistered first because
     * registering a second objective named team on the same board throws. Every online player is
     * given the shared board, even those who get no line on it.
     */
    public void on() {
        this.objective.unregister();
        this.objective = this.board.registerNewObjective("team", "dummy");
        this.title = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("title"));
        this.objective.setDisplayName(this.title);
        this.objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        this.tb = true;
        // i is the next score to hand out and only advances when a line is added. Example: online
        // in order are staff player A, non-staff player B, then the hard-coded name without staff
        // permission; A gets score 1, B gets no line, the hard-coded name gets 2.
        int i = 1;
        for (Player p : this.getServer().getOnlinePlayers()) {
            p.setScoreboard(this.board);
            if (p.hasPermission("tb.staff")) {
                if (p.getName().equalsIgnoreCase("sampleowner")) {
                    // A staff player with the hard-coded name appears as that name in bold dark
                    // purple instead of their display name.
                    this.objective.getScore(Bukkit.getOfflinePlayer(String.valueOf(ChatColor.DARK_PURPLE) + ChatColor.BOLD + "sampleowner")).setScore(i);
                    ++i;
                    continue;
                }
                // Each entry is keyed by the coloured string passed to getOfflinePlayer, so that
                // string is the text shown on the sidebar line.
                this.objective.getScore(Bukkit.getOfflinePlayer(String.valueOf(ChatColor.GREEN) + p.getDisplayName())).setScore(i);
                ++i;
                continue;
            }
            // Among non-staff players only the hard-coded name is listed, in underlined bold dark
            // purple.
            if (!p.getName().equalsIgnoreCase("sampleowner")) continue;
            this.objective.getScore(Bukkit.getOfflinePlayer(String.valueOf(ChatColor.DARK_PURPLE) + ChatColor.UNDERLINE + ChatColor.BOLD + "sampleowner")).setScore(i);
            ++i;
        }
    }

    /**
     * Clears only the sidebar slot; the objective stays registered on board until the next on()
     * replaces it. For players holding the shared board, clearing their scoreboard clears that one
     * board.
     */
    public void off() {
        this.tb = false;
        for (Player p : this.getServer().getOnlinePlayers()) {
            p.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
        }
    }

    /**
     * The existence check uses a path relative to the server's working directory built from the
     * plugin name, not getDataFolder(). When the file is missing, saveDefaultConfig copies the
     * bundled config.yml and a "+ config.yml" line is logged. Both branches then enable
     * copyDefaults, and saveConfig writes the merged result, so default keys missing from an
     * existing file are added to it.
     */
    private void loadConfig() {
        String name = String.valueOf(ChatColor.GOLD) + "[" + ChatColor.RED + this.getDescription().getName() + ChatColor.GOLD + "] " + ChatColor.YELLOW;
        if (new File("plugins/" + this.getDescription().getName() + "/config.yml").exists()) {
            FileConfiguration cfg = this.getConfig();
            cfg.options().copyDefaults(true);
        } else {
            Bukkit.getConsoleSender().sendMessage(String.valueOf(name) + "+ config.yml");
            this.saveDefaultConfig();
            FileConfiguration cfg = this.getConfig();
            cfg.options().copyDefaults(true);
        }
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();
    }
}
