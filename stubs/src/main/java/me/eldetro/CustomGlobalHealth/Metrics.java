// Stand-in for the bStats statistics client: sends nothing.
package me.eldetro.CustomGlobalHealth;

import org.bukkit.plugin.Plugin;

public class Metrics {

	public Metrics(Plugin plugin) {
	}
}
