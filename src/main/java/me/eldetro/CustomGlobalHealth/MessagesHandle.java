/*
 * Holds messages.yml from the plugin's data folder, first copying the bundled file there if
 * absent; reload rereads it, and getConfig returns the last instance built.
 */
package me.eldetro.CustomGlobalHealth;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class MessagesHandle {

	private static MessagesHandle config;
	/**
	 * Built with the object, so Eldetro.instance must be set first.
	 */
	private final File file = new File(Eldetro.instance.getDataFolder(), "messages.yml");
	private YamlConfiguration messages;

	public MessagesHandle() {
		if (!file.exists()) {
			Eldetro.instance.saveResource("messages.yml", false);
		}
		reload();
		config = this;
	}

	public static MessagesHandle getConfig() {
		return config;
	}

	public List<String> getStringList(String key) {
		return messages.getStringList(key);
	}

	public void reload() {
		messages = YamlConfiguration.loadConfiguration(file);
	}
}
