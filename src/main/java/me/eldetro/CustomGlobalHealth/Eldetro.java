/*
 * Bukkit plugin that sets every player's maximum health from a configured heart count and lets the
 * `cgh` command change it live. On enable it registers itself as both event listener and command
 * executor, checks the remote version once, and stores the result in `updateStatus`. The join
 * handlers read that status and the `Hearts` config value. Command replies come from message lists
 * read through `MessagesHandle`, while `Hearts` lives in the plugin's own config, which `set`
 * saves and reloads before applying the value to online players.
 */
package me.eldetro.CustomGlobalHealth;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Eldetro extends JavaPlugin implements Listener {
	
	/**
	 * Static handle set during `onEnable`, so it is null until the plugin has been enabled.
	 */
	public static Plugin instance;
	private String key = "key=YOUR_SPIGOT_API_KEY&resource=";
	/**
	 * Compared by exact string equality with the first line the version request returns, so any
	 * difference, newer or older, counts as outdated.
	 */
	public String V = "1.0.1";
	// Update check result: 0 = not checked, 1 = outdated, 2 = up to date, 3 = connection error
	public int updateStatus = 0;
	
	@Override
	public void onEnable() {
		
		new Metrics(this);
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Set before `MessagesHandle` is built and before the config is touched, so code that
		// reaches the plugin through `instance` during that setup already finds it.
		instance = this;
		new MessagesHandle();
		
		versionCheck();

		Bukkit.getConsoleSender().sendMessage("====================================================================");
		Bukkit.getConsoleSender().sendMessage("");
		Bukkit.getConsoleSender().sendMessage("                        §c§l§oCustom Global Health ");
		Bukkit.getConsoleSender().sendMessage("   §fTHANK YOU FOR DOWNLOADING THIS PLUGIN. TO GET STARTED USE /CGH");
		Bukkit.getConsoleSender().sendMessage("   §fINGAME, TO CONFIGURE THE PLUGIN TO YOUR LIKING! - PLUGINDEV (Auth)");
		Bukkit.getConsoleSender().sendMessage("");
		Bukkit.getConsoleSender().sendMessage("             §7The plugin is currently on version §d" + V + "§7!");
		Bukkit.getConsoleSender().sendMessage("");
		Bukkit.getConsoleSender().sendMessage("");
		Bukkit.getConsoleSender().sendMessage("                    §FTHE PLUGIN HAS BEEN §aENABLED!");
		Bukkit.getConsoleSender().sendMessage("");
		Bukkit.getConsoleSender().sendMessage("====================================================================");
		// Copying defaults and saving writes any missing keys, such as `Hearts` and `Update
		// Notification`, into the config file; the reload then rereads that file.
		getConfig().options().copyDefaults(true);
		saveConfig();
		reloadConfig();
		getCommand("cgh").setExecutor(this);
	}
	@Override
	public void onDisable() {

	}
	/**
	 * Reports whether `Integer.parseInt` accepts `s`; text out of int range, such as
	 * "99999999999", fails the same way and gives false.
	 */
	public static boolean isInt(String s)
	{
	    try
	    {
	        Integer.parseInt(s);
	        return true;
	    } catch(NumberFormatException nfe)
	    {
	        return false;
	    }
	}
	
	private void versionCheck() {
		try {
			// Runs on the enabling thread, so enable waits until the request answers or fails; any
			// IOException sets updateStatus to 3 instead of aborting startup.
			HttpURLConnection connection = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			// The POST body is the `key` text with "50261" appended, sent as UTF-8.
			connection.getOutputStream().write(new StringBuilder(key).append("50261").toString().getBytes("UTF-8"));
			// Only the first response line is read and taken as the version string.
			String version = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
			connection.disconnect();
			if (version == null) {
				throw new IOException("Empty answer from the update server");
			}
			if (!version.equals(V)) {
				Bukkit.getConsoleSender().sendMessage("---------------------------------------");
				Bukkit.getConsoleSender().sendMessage("       §fCGlobal Health is §cOUTDATED");
				Bukkit.getConsoleSender().sendMessage("  §fPlease update @  §ahttps://downloads.example/plugin");
				Bukkit.getConsoleSender().sendMessage("---------------------------------------");
				updateStatus = 1;
			} else {
				Bukkit.getConsoleSender().sendMessage("---------------------------------------");
				Bukkit.getConsoleSender().sendMessage("        §fCGlobal Health  §aUP TO DATE");
				Bukkit.getConsoleSender().sendMessage("§cYou're running the latest version! ");
				Bukkit.getConsoleSender().sendMessage("---------------------------------------");
				updateStatus = 2;
				}
		} catch (IOException e) {
			Bukkit.getConsoleSender().sendMessage("---------------------------------------");
			Bukkit.getConsoleSender().sendMessage("      §fCGlobal Health  §6ERROR ON CONNECTION");
			Bukkit.getConsoleSender().sendMessage("§cCould not initiate connection with spigotmc.org ");
			Bukkit.getConsoleSender().sendMessage("---------------------------------------");
			updateStatus = 3;
			e.printStackTrace();
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();

		// Health is counted in half-hearts, so a `Hearts` value of 10 becomes a maximum health of
		// 20.
		int value = getConfig().getInt("Hearts");
		int fixedValue = value*2;
		p.setMaxHealth(fixedValue);
	}

	@EventHandler
	public void onJoin1(PlayerJoinEvent e) {
		Player p = e.getPlayer();

		// updateStatus is set once at enable, so ops are told only about that single check.
		if(p.isOp()) {
			// The notice needs both op status and a true `Update Notification` setting, and is
			// sent only for status 1.
			boolean update = getConfig().getBoolean("Update Notification");
			if(update) {
				if(updateStatus == 1) {
					p.sendMessage("§c§lCustom Global Health §f§l§o> §fNew version available for download!");
					p.sendMessage("§c§lCustom Global Health §f§l§o> §fDownload @ §dhttps://downloads.example/plugin");
				}
			}
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("cgh")) {
			
            // The message lists are fetched again on each command, so after `reload` the new texts
            // are used straight away.
            MessagesHandle MC = MessagesHandle.getConfig();
            List<String> NPM = MC.getStringList("No Permission Message");
            List<String> NA = MC.getStringList("No Arguments Message (Menu)");
            List<String> NAS = MC.getStringList("No Arguments on Set Message");
            List<String> NNS = MC.getStringList("No Number on Set Message");
            List<String> INS = MC.getStringList("Invalid Number on Set Message");
            List<String> HM = MC.getStringList("Hearts Changed Message");
            List<String> HMF = MC.getStringList("Hearts Changed with fill Message");
			
			int l = args.length;
			// Permission is checked before the arguments, so a sender without
			// `customglobalhealth.use` only ever gets the no-permission message.
			if(!(sender.hasPermission("customglobalhealth.use"))) {
				for (String ma : NPM) { sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ma)); }
				return false;
			}
			
			if (l <= 0)
			{
				for (String ma : NA) { sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ma)); }
				return false;
			}
			if (args[0].equalsIgnoreCase("set")) {
				if (l <= 1)
				{
					for (String ma : NAS) { sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ma)); }
					return false;
				}
				// Runs only once a second argument is known to exist, so `args[1]` cannot be out
				// of range here, and the `parseInt` calls below cannot throw.
				if (!isInt(args[1])) {
					for (String ma : NNS) { sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ma)); }
					return false;
				}
				// Exactly two arguments, as in "/cgh set 5": only the maximum is changed and
				// current health is left as it is.
				if (l <= 2)
				{
					// This local `V` shadows the version field for the rest of this block.
					int V = Integer.parseInt(args[1]);
					// Zero and negative counts are rejected before anything is saved.
					if(V > 0) {
						getConfig().set("Hearts", V);
						saveConfig();
						reloadConfig();
						
						for(Player player : Bukkit.getOnlinePlayers())  
						{
							int setHearts = V;
							int setHearts1 = setHearts*2;
							player.setMaxHealth(setHearts1);
						}
						
						for (String ma : HM) {
							// `%hearts` is replaced with the argument as the sender typed it, not
							// the parsed number.
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ma).replace("%hearts", args[1]));
						}
						return false;
					}else{
						for (String m : INS)
					      {
					        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m));
					      }
						return false;
					}
				} else if (args[2].equalsIgnoreCase("fill")) {
					int V = Integer.parseInt(args[1]);
					if(V > 0) {
						getConfig().set("Hearts", V);
						saveConfig();
						reloadConfig();
						
						// Set the new maximum and refill every online player's health
						for(Player player : Bukkit.getOnlinePlayers())  
						{
							int setHearts = V;
							int setHearts1 = setHearts*2;
							player.setMaxHealth(setHearts1);
							// Health is set equal to the new maximum, so "/cgh set 5 fill" leaves
							// every online player at 10 of 10.
							player.setHealth(setHearts1);
						}
						
						for (String ma : HMF) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ma).replace("%hearts", args[1]));
							}
						return false;
					}else{
						for (String m : INS)
					      {
					        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m));
					      }
						return false;
					}


				} else {
					// A third argument other than "fill" changes nothing and shows the menu
					// message.
					for (String ma : NA) { sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ma)); }
					return false;
				}
			} else if(args[0].equalsIgnoreCase("version")) {
				// Both 0 (never checked) and 3 (connection failed) end up in the final branch.
				if(updateStatus == 2) {
					sender.sendMessage("§c§lCustom Global Health §f§l§o> §r§7Running on latest! §a§l✔");
				} else if(updateStatus == 1) {
					sender.sendMessage("§c§lCustom Global Health §f§l§o> §fNew version available for download!");
					sender.sendMessage("§c§lCustom Global Health §f§l§o> §fDownload @ §dhttps://downloads.example/plugin");
				} else {
					sender.sendMessage("§c§lCustom Global Health §f§l§o> §fCould not check for a newer version.");
				}
			} else if(args[0].equalsIgnoreCase("reload")) {
				// Reloaded before the `Reload Message` list is read, so the confirmation comes
				// from the freshly loaded texts.
				MC.reload();
				for (String ma : MC.getStringList("Reload Message")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ma));
					}
				return false;
            } else {
    			for (String ma : NA) { sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ma)); }
    			return false;
            }
				
			

		}
		// The `version` branch also reaches this return.
		return false;
	}

	}
