// Stand-in for the Minecraft server (the Bukkit API's Server; the real one is not available here).
// It loads the plugin from plugin.yml under <root>/plugins/<name>, knows the placeholder plugins
// named at its start, three worlds and the players who joined, and reads console lines:
//   join <player> [world] | quit <player> | give <player> <inventory|armor|ender> <slot> <type> [amount]
//   clear <player> | show <player> | perm <player> <permission> | whitelist add <player>
//   as <player> <command line> | <command line> | stop
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File root;
    private final PluginManager pluginManager = new PluginManager();
    /**
     * This stub always has exactly these three worlds, whereas a real Bukkit server lists
     * whichever worlds it has loaded.
     */
    private final List<World> worlds = List.of(new World("world"), new World("world_nether"), new World("world_the_end"));
    /** Everyone who joined since the start, online or not. */
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> whitelist = new LinkedHashSet<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message.replaceAll("§.", ""));
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private JavaPlugin plugin;

    public Server(File root, String... placeholderPlugins) {
        this.root = root;
        for (String name : placeholderPlugins) {
            pluginManager.addPlugin(new Plugin(name));
        }
    }

    /** Loads the plugin that plugin.yml names, registers its commands and enables it. */
    public JavaPlugin start() throws Exception {
        Map<String, Object> yml;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yml);
        plugin = JavaPlugin.create(this, description, new File(root, "plugins" + File.separator + description.getName()));
        pluginManager.addPlugin(plugin);
        description.getCommands().forEach((name, keys) -> {
            Command command = new Command();
            commands.put(name, command);
            for (Object alias : (List<?>) keys.getOrDefault("aliases", List.of())) {
                commands.put(alias.toString(), command);
            }
        });
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    public void stop() {
        pluginManager.disablePlugin(plugin);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).collect(Collectors.toList());
    }

    public OfflinePlayer[] getOfflinePlayers() {
        return players.values().toArray(new OfflinePlayer[0]);
    }

    public Set<OfflinePlayer> getWhitelistedPlayers() {
        return whitelist.stream().map(name -> (OfflinePlayer) () -> name).collect(Collectors.toSet());
    }

    /** The online player of that name, or null. */
    public Player getPlayer(String name) {
        // Only an exact, case-sensitive name is found here, whereas Bukkit's getPlayer(String)
        // falls back to a case-insensitive match on the start of an online player's name.
        Player player = players.get(name);
        return player != null && player.isOnline() ? player : null;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    /** Runs one console line; a wrong line gets a one-line answer. */
    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "join":
                    Player joining = players.computeIfAbsent(a[1], Player::new);
                    if (joining.isOnline()) {
                        throw new IllegalArgumentException(a[1] + " is online already");
                    }
                    joining.setWorld(worlds.stream().filter(w -> w.getName().equals(a.length > 2 ? a[2] : "world"))
                            .findFirst().orElseThrow(() -> new IllegalArgumentException("Unknown world")));
                    joining.setOnline(true);
                    pluginManager.callEvent(new PlayerJoinEvent(joining));
                    break;
                case "quit":
                    Player quitting = online(a[1]);
                    pluginManager.callEvent(new PlayerQuitEvent(quitting));
                    quitting.setOnline(false);
                    break;
                case "give":
                    part(known(a[1]), a[2]).setItem(Integer.parseInt(a[3]),
                            new ItemStack(a[4].toUpperCase(), a.length > 5 ? Integer.parseInt(a[5]) : 1));
                    break;
                case "clear":
                    Player cleared = known(a[1]);
                    for (String part : new String[] {"inventory", "armor", "ender"}) {
                        part(cleared, part).setContents(new ItemStack[0]);
                    }
                    break;
                case "show":
                    Player shown = known(a[1]);
                    for (String part : new String[] {"inventory", "armor", "ender"}) {
                        ItemStack[] items = part(shown, part).getContents();
                        for (int slot = 0; slot < items.length; slot++) {
                            if (items[slot] != null) {
                                System.out.println(part + " " + slot + ": " + items[slot]);
                            }
                        }
                    }
                    break;
                case "perm":
                    known(a[1]).addPermission(a[2]);
                    break;
                case "whitelist":
                    if (!a[1].equals("add")) {
                        throw new IllegalArgumentException("Usage: whitelist add <player>");
                    }
                    whitelist.add(a[2]);
                    break;
                case "as":
                    dispatch(online(a[1]), Arrays.copyOfRange(a, 2, a.length));
                    break;
                default:
                    dispatch(console, a);
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            System.out.println("Missing or wrong argument in: " + line);
        } catch (RuntimeException e) {
            System.out.println("Can't do that: " + e.getMessage());
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            throw new IllegalArgumentException("Unknown command " + words[0]);
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private Player known(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("Unknown player " + name);
        }
        return player;
    }

    private Player online(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Inventory part(Player player, String name) {
        switch (name) {
            case "inventory":
                return player.getInventory();
            case "armor":
                return player.getInventory().getArmor();
            case "ender":
                return player.getEnderChest();
            default:
                throw new IllegalArgumentException("Unknown part " + name + " (inventory, armor or ender)");
        }
    }

    /** Starts in ./server with the placeholder plugins named as arguments; stdin is the console. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("server"), args);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) {
                server.run(line);
            }
        }
        server.stop();
    }
}
