/*
 * A Bukkit plugin that sends colour-coded messages to every online player and the console, either
 * on demand through /broadcast or on a repeating timer. onEnable reads the timed message and
 * no-permission text from config.yml and schedules a sync task. onCommand flips the shared
 * autobroadcast flag that this task reads. The flag starts null, so the task's first run only sets
 * it from autobroadcast_starts_on, and the first timed message comes one period later.
 */
package me.bukkit.sanmatch;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Broadcast extends JavaPlugin {
	ConsoleCommandSender clogger = getServer().getConsoleSender();
	public Permission pm_use = new Permission("broadcast.use");
	public Permission pm_autotoggle = new Permission("autobroadcast.toggle");
	public Permission pm_changeauto = new Permission("autobroadcast.change");
	public Permission pm_reload = new Permission("broadcast.reload");
	
	String msg;
	String defaultmsg;
	/**
	 * Null until the timer's first run assigns it; after that the task reads it every period and
	 * /autobroadcast flips it.
	 */
	Boolean autobroadcast;
	String no_perm_msg;
	public void onEnable() {
		File conf = new File(getDataFolder(), "config.yml");
		if (!conf.exists()) {
			saveDefaultConfig();
		}
		saveConfig();
		
		msg = getConfig().getString("autobroadcast_default_msg");
		no_perm_msg = getConfig().getString("no_permission_msg");
		
		BukkitScheduler scheduler = getServer().getScheduler();
		// The first run is immediate and later runs repeat at 20 ticks per second, so a delay of
		// 60 seconds gives a period of 1200 ticks.
		scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
		    public void run() {
		    	if (autobroadcast != null) {
		    		if (autobroadcast) {
		    			if (msg != null) {
		    				// The prefix and autobroadcast_use_prefix are read from the config on
		    				// every run, while msg was fixed at enable.
		    				String prefix = getConfig().getString("prefix");
		    				String cprefix = ChatColor.translateAlternateColorCodes('&', prefix);
		    				cprefix = cprefix + " ";
				    		String coloredtext = ChatColor.translateAlternateColorCodes('&', msg);
				    		// With the prefix turned off, the line is sent without the prefix or
				    		// its separating space.
				    		if (!getConfig().getBoolean("autobroadcast_use_prefix")) {
				    			cprefix = "";
				    		}
				    		for(Player p: Bukkit.getOnlinePlayers()){
				    		    p.sendMessage(cprefix + coloredtext);
				    		}
				    		clogger.sendMessage(cprefix + coloredtext);
		    			}
		    		}
		    	} else  {
		    		// first run: take the initial state from the config
		    		if (getConfig().getBoolean("autobroadcast_starts_on")) {
		    			autobroadcast = true;
		    		} else {
		    			autobroadcast = false;
		    		}
		    	}
		    }
		}, 0L, 20L * getConfig().getInt("autobroadcast_delay_in_secs"));
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("broadcast")) {
			if (sender.hasPermission("broadcast.use")) {
				if (args.length == 0) {
					sender.sendMessage("Usage: /broadcast <Message>");
					return true;
				}
				String cprefix = getConfig().getString("prefix");
				String prefix = ChatColor.translateAlternateColorCodes('&', cprefix);
				String message = "";
				// Each argument gets a trailing space, so ["Hi","all"] becomes "Hi all ".
				for (int i=0;i<args.length;i++) {
					message = message + args[i] + " ";
				}
				String coloredText = ChatColor.translateAlternateColorCodes('&', message);
		        for(Player p: Bukkit.getOnlinePlayers()){
		        	p.sendMessage(prefix + " " + coloredText);
		        }
		        clogger.sendMessage(prefix + " " + coloredText);
			} else {
				String permmsg = ChatColor.translateAlternateColorCodes('&', no_perm_msg);
				sender.sendMessage(permmsg);
			}
		}
		if (cmd.getName().equalsIgnoreCase("autobroadcast")) {
			if (sender.hasPermission("autobroadcast.toggle")) {
				// The change takes effect on the timer's next run.
				if (autobroadcast == false) {
					sender.sendMessage("AutoBroadcasting has been enabled");
					autobroadcast = true;
				} else if (autobroadcast == true) {
					autobroadcast = false;
					sender.sendMessage("AutoBroadcasting has been disabled");
				} else {
					sender.sendMessage("ERROR");
				}
			} else {
				String permmsg = ChatColor.translateAlternateColorCodes('&', no_perm_msg);
				sender.sendMessage(permmsg);
			}
		}
		// Returning true for every command means Bukkit never shows its own usage text.
		return true;
	}
}
