// Stand-in for Bukkit's JavaPlugin: data folder plugins/<name>/, config.yml, resources, commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin, CommandExecutor {

	private final Map<String, Command> commands = new HashMap<>();
	private ClassLoader loader;
	private File dataFolder;
	private YamlConfiguration config;

	public void init(YamlConfiguration description, File pluginsFolder, ClassLoader loader) {
		this.loader = loader;
		dataFolder = new File(pluginsFolder, (String) description.get("name"));
		dataFolder.mkdirs();
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put((String) name, new Command((String) name, this));
		}
		reloadConfig();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	/**
	 * Null until init runs; Bukkit's getConfig loads the file on first use.
	 */
	public YamlConfiguration getConfig() {
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		// Throws when the jar has no config.yml; Bukkit's reloadConfig then skips the defaults.
		config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(loader.getResourceAsStream("config.yml"))));
	}

	public void saveConfig() {
		try {
			config.save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveResource(String resourcePath, boolean replace) {
		try {
			if (replace || !new File(dataFolder, resourcePath).exists()) {
				Files.copy(loader.getResourceAsStream(resourcePath), new File(dataFolder, resourcePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
