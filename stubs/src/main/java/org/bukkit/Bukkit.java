// Stand-in for Bukkit's Bukkit.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	/**
	 * Unlike Bukkit, returns the Server object itself.
	 */
	public static CommandSender getConsoleSender() {
		return server;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}
}
