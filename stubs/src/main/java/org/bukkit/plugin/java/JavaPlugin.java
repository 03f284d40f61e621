/* Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin (no Minecraft server here): what a plug-in is handed by the server, and its config.yml read through SnakeYAML. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/**
 * Keeps what init hands in and loads config.yml on first use, with the bundled resource as
 * defaults.
 */
public abstract class JavaPlugin {
	/**
	 * Unlike Bukkit's PluginLogger, this adds no plug-in name prefix.
	 */
	private final Logger logger = Logger.getAnonymousLogger();
	private Server server;
	private File configFile;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;
	private boolean enabled;

	/** What the server's loader hands a plug-in before it enables it. */
	public void init(Server server, File dataFolder, Map<String, PluginCommand> commands, Handler log) {
		this.server = server;
		this.configFile = new File(dataFolder, "config.yml");
		this.commands = commands;
		logger.setUseParentHandlers(false);
		logger.addHandler(log);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * This is a plain map lookup by name, unlike Bukkit, which also resolves aliases.
	 */
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try {
			config = new FileConfiguration(configFile.exists() ? load(new FileInputStream(configFile)) : null, load(defaultConfig()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			configFile.getParentFile().mkdirs();
			try (InputStream in = defaultConfig()) {
				Files.copy(in, configFile.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	private InputStream defaultConfig() {
		return getClass().getClassLoader().getResourceAsStream("config.yml");
	}

	private static Map<?, ?> load(InputStream in) throws IOException {
		try (InputStream stream = in) {
			return new Yaml().load(stream);
		}
	}
}
