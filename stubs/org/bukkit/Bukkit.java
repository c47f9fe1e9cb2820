// Stand-in for the Bukkit API and a Minecraft server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Bukkit implements BukkitScheduler {
	public static Bukkit server;
	List<Player> players = new ArrayList<>();
	Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	long now;
	JavaPlugin plugin;

	public Bukkit(String... playerNames) throws Exception {
		server = this;
		for (String name : playerNames) {
			players.add(message -> System.out.println(name + ": " + message));
		}
		Map<String, String> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
		plugin.onEnable();
	}

	/**
	 * Bukkit declares a Collection here; this stub returns its own mutable List.
	 */
	public static List<Player> getOnlinePlayers() {
		return server.players;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return message -> System.out.println(message);
	}

	public static BukkitScheduler getScheduler() {
		return server;
	}

	/**
	 * Bukkit returns an int task id; this stub returns nothing.
	 */
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] { delay, period });
	}

	public void tick() {
		tasks.forEach((task, due) -> {
			if (due[0] == now) {
				due[0] += due[1];
				task.run();
			}
		});
		now++;
	}

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public static void main(String[] playerNames) throws Exception {
		Bukkit server = new Bukkit(playerNames);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		while (true) {
			server.tick();
			while (console.ready()) {
				server.dispatch(getConsoleSender(), console.readLine());
			}
			Thread.sleep(50);
		}
	}
}
