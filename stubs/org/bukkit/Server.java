// Bukkit server stand-in: runs the plugin that plugin.yml names and reads its console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Scoreboard;

public class Server {

    private PluginManager pluginManager = new PluginManager();
    private Scoreboard mainScoreboard = new Scoreboard();
    private List<Player> players = new ArrayList<>();
    private JavaPlugin plugin;

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public Player[] getOnlinePlayers() {
        return this.players.toArray(new Player[0]);
    }

    /**
     * Bukkit's Server is an interface with no main. Here main enables the plugin named by
     * plugin.yml, hands each console line to type until stop or end of input, then disables it.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Bukkit.server = server;
        server.plugin = (JavaPlugin) Class.forName(new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml")).getMain()).newInstance();
        server.plugin.onEnable();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            server.type(line.trim().split(" +"));
        }
        server.plugin.onDisable();
    }

    private void type(String[] words) {
        String[] rest = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
        Player player = this.players.stream().filter(online -> words.length > 1 && online.getName().equals(words[1])).findFirst().orElse(null);
        if (words[0].equals("join") && words.length > 1) {
            player = new Player(words[1], Arrays.asList(rest), this.mainScoreboard);
            this.players.add(player);
            this.pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (!words[0].matches("quit|as|sidebar") || words.length < 2) {
            this.dispatch(Bukkit.getConsoleSender(), words);
        } else if (player == null) {
            System.out.println(words[1] + " is not online.");
        } else if (words[0].equals("quit")) {
            this.pluginManager.callEvent(new PlayerQuitEvent(player));
            this.players.remove(player);
        } else if (words[0].equals("as")) {
            this.dispatch(player, rest);
        } else {
            Object sidebar = player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
            Bukkit.getConsoleSender().sendMessage(sidebar == null ? words[1] + " sees no sidebar." : sidebar.toString());
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        // Checks only that plugin.yml declares the command, with no aliases or permission check as
        // in Bukkit.
        if (words.length == 0 || !this.plugin.getDescription().getCommands().containsKey(words[0])) {
            sender.sendMessage("Unknown command: " + String.join(" ", words));
        } else {
            this.plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
