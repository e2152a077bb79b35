// Stand-in for Bukkit's Player: permissions are for operators; messages go to the console.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final boolean op;
	private double health = 20;
	private double maxHealth = 20;

	public Player(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String name) {
		return op;
	}

	public void sendMessage(String message) {
		Bukkit.getConsoleSender().sendMessage("[" + name + "] " + message);
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		if (health < 0 || health > maxHealth) {
			throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
		}
		this.health = health;
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	/**
	 * Takes any value, zero and negative included; CraftBukkit rejects a maximum that is not above
	 * 0.
	 */
	public void setMaxHealth(double health) {
		maxHealth = health;
		this.health = Math.min(this.health, health);
	}
}
