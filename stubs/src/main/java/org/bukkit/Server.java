// Stand-in for a Bukkit server and its plugin manager: enables the jar in plugins/, reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Server implements CommandSender {

	final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final PrintStream out;
	private JavaPlugin plugin;

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		File plugins = new File("plugins");
		URL jar = plugins.listFiles((folder, name) -> name.endsWith(".jar"))[0].toURI().toURL();
		Server server = new Server(System.out);
		server.load(new URLClassLoader(new URL[] { jar }), plugins);
		server.run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public void load(ClassLoader loader, File plugins) throws ReflectiveOperationException {
		YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(loader.getResourceAsStream("plugin.yml")));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(description, plugins, loader);
		plugin.onEnable();
	}

	public void run(BufferedReader console) throws Exception {
		for (String line; (line = console.readLine()) != null;) {
			String[] words = line.trim().split(" +");
			CommandSender sender = words[0].endsWith(":") ? players.get(words[0].replace(":", "")) : this;
			if (sender != this) {
				words = Arrays.copyOfRange(words, 1, words.length);
			}
			try {
				if (words[0].equals("stop")) {
					plugin.onDisable();
					return;
				} else if (words[0].equals("join")) {
					players.put(words[1], new Player(words[1], line.endsWith(" op")));
					// Every registered @EventHandler method gets the PlayerJoinEvent, whatever
					// event type it takes; Bukkit passes each handler only events of its declared
					// type.
					for (Method handler : handlers.keySet()) {
						handler.invoke(handlers.get(handler), new PlayerJoinEvent(players.get(words[1])));
					}
				} else if (words[0].equals("list")) {
					players.forEach((name, player) -> out.println(name + " " + player.getHealth() + "/" + player.getMaxHealth()));
				} else {
					plugin.getCommand(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				}
			} catch (Exception e) {
				out.println(line + ": " + e);
			}
		}
	}

	/**
	 * Returns the Server itself, where Bukkit returns a separate PluginManager.
	 */
	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	public void sendMessage(String message) {
		out.println(message);
	}

	public boolean hasPermission(String name) {
		return true;
	}
}
