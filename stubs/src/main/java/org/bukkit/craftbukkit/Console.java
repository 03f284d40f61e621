/*
 * Stand-in for a Minecraft server's console (no Minecraft server here). It loads the plug-in of
 * plugin.yml on the server of the version given as its argument (v1_9_R1, v1_9_R2 or v1_10_R1),
 * enables it, and turns each line of standard input into a player's action or command:
 *   <player> tp <world> <x> <y> <z>
 *   <player> craft <MATERIAL> [display name]
 *   <player> drop
 *   <player> pickup
 *   <player> /itracker [words]
 * At the end of the input it disables the plug-in.
 */
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console {
	private final Server server;
	private final PrintStream out;
	private final JavaPlugin plugin;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final List<Item> ground = new ArrayList<Item>();

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		Console console = new Console(server(args[0]), new File("."), out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			console.run(line);
		}
		console.stop();
	}

	public static Server server(String version) throws ReflectiveOperationException {
		return (Server) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer").newInstance();
	}

	/** Loads the plug-in of plugin.yml with its data folder in folder/plugins, and enables it. */
	public Console(Server server, File folder, PrintStream out) throws Exception {
		this.server = server;
		this.out = out;
		Bukkit.setServer(server);
		Map<?, ?> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		final String name = description.get("name").toString();
		// Only the command names under commands become keys here, unlike Bukkit, which also
		// registers each command's aliases, so an alias typed here gives "Unknown command".
		for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put(command.toString(), new PluginCommand());
		}
		plugin = (JavaPlugin) Class.forName(description.get("main").toString()).newInstance();
		plugin.init(server, new File(folder, "plugins/" + name), commands, new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage() + (record.getThrown() == null ? "" : " " + record.getThrown()));
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		plugin.setEnabled(true);
		server.getScheduler().finish();
	}

	public Player player(String name) {
		if (!players.containsKey(name)) {
			players.put(name, new Player(name, new Location(new World("world"), 0.5, 64, 0.5), out));
		}
		return players.get(name);
	}

	/** Runs one line of the console, then lets the plug-in's async tasks finish. */
	public void run(String line) throws Exception {
		String[] words = line.trim().split(" +");
		if (words.length < 2) {
			return;
		}
		Player player = player(words[0]);
		String action = words[1];
		try {
			if (action.startsWith("/")) {
				PluginCommand command = commands.get(action.substring(1));
				if (command == null) {
					out.println("Unknown command: " + action);
				} else {
					// The executor's boolean result is dropped here, unlike Bukkit, which sends
					// the command's usage message from plugin.yml when onCommand returns false.
					command.getExecutor().onCommand(player, command, action.substring(1), Arrays.copyOfRange(words, 2, words.length));
				}
			} else if (action.equals("tp")) {
				player.setLocation(new Location(new World(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
			} else if (action.equals("craft")) {
				CraftingInventory inventory = new CraftingInventory();
				inventory.setItem(0, new ItemStack(Material.valueOf(words[2]), words.length > 3 ? String.join(" ", Arrays.copyOfRange(words, 3, words.length)) : null));
				server.getPluginManager().callEvent(new CraftItemEvent(player, inventory));
				player.setItemInHand(inventory.getResult());
			} else if (action.equals("drop")) {
				Item item = new Item(player.getItemInHand());
				player.setItemInHand(new ItemStack(Material.AIR));
				ground.add(item);
				server.getPluginManager().callEvent(new PlayerDropItemEvent(player, item));
			} else if (action.equals("pickup")) {
				Item item = ground.remove(ground.size() - 1);
				server.getPluginManager().callEvent(new PlayerPickupItemEvent(player, item));
				player.setItemInHand(item.getItemStack());
			} else {
				out.println("Unknown action: " + action);
			}
		} catch (RuntimeException | LinkageError e) {
			out.println("Could not run \"" + line + "\": " + e);
		}
		server.getScheduler().finish();
	}

	public void stop() {
		server.getPluginManager().disablePlugin(plugin);
	}
}
