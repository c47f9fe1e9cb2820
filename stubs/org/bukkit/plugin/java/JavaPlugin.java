// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	File configFile = new File(getDataFolder(), "config.yml");
	Config config;

	public static class Config extends LinkedHashMap<String, Object> {
		public String getString(String path) {
			return (String) get(path);
		}

		public boolean getBoolean(String path) {
			return (Boolean) get(path);
		}

		public int getInt(String path) {
			return (Integer) get(path);
		}
	}

	public Bukkit getServer() {
		return Bukkit.server;
	}

	public File getDataFolder() {
		return new File("plugins", getClass().getSimpleName());
	}

	/**
	 * Only loads the bundled config.yml into memory and replaces any loaded config; Bukkit instead
	 * copies the file to the data folder when none is there.
	 */
	public void saveDefaultConfig() {
		config = new Yaml().loadAs(getClass().getResourceAsStream("/config.yml"), Config.class);
	}

	public Config getConfig() {
		if (config == null) {
			try {
				config = new Yaml().loadAs(Files.readString(configFile.toPath()), Config.class);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getDataFolder().mkdirs();
			Files.writeString(configFile.toPath(), new Yaml().dumpAsMap(getConfig()));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public abstract void onEnable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
