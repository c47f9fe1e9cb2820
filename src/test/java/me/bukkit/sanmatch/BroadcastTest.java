/*
 * Runs the Broadcast plugin on the stub server and checks what it prints. Each test writes or
 * deletes the config file, sends standard output to a buffer and starts a server with one player,
 * Alice. It then sends commands and advances ticks, and compares everything printed since the last
 * check. Player lines start with "Alice: " and console lines have no prefix, so each broadcast is
 * expected twice.
 */
package me.bukkit.sanmatch;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.Test;

public class BroadcastTest {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Bukkit server;

	void start(String config) throws Exception {
		File file = new File("plugins/Broadcast/config.yml");
		// Deleting first means a null config leaves no file behind from an earlier test.
		file.delete();
		if (config != null) {
			Files.writeString(file.toPath(), config);
		}
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Bukkit("Alice");
	}

	void run(int ticks, String printed) throws Exception {
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
		assertEquals(printed, out.toString("UTF-8"));
		out.reset();
	}

	@Test
	public void broadcast() throws Exception {
		start(null);
		server.dispatch(Bukkit.getConsoleSender(), "broadcast Hi &aall");
		server.dispatch(Bukkit.getConsoleSender(), "broadcast");
		server.dispatch(Bukkit.getOnlinePlayers().get(0), "broadcast Hi");
		run(0, "Alice: §6[Broadcast] Hi §aall \n§6[Broadcast] Hi §aall \nUsage: /broadcast <Message>\nAlice: §cNo permission.\n");
	}

	@Test
	public void autobroadcast() throws Exception {
		start(null);
		// Ticks count from 0, so the message first appears on the 1201st tick, when the counter
		// reaches 1200.
		run(1201, "Alice: §6[Broadcast] §aWelcome!\n§6[Broadcast] §aWelcome!\n");
		server.dispatch(Bukkit.getConsoleSender(), "autobroadcast");
		run(1200, "AutoBroadcasting has been disabled\n");
		server.dispatch(Bukkit.getOnlinePlayers().get(0), "autobroadcast");
		server.dispatch(Bukkit.getConsoleSender(), "autobroadcast");
		run(0, "Alice: §cNo permission.\nAutoBroadcasting has been enabled\n");
		start("prefix: x\nautobroadcast_default_msg: Hi\nautobroadcast_use_prefix: false\nautobroadcast_starts_on: true\n"
				+ "autobroadcast_delay_in_secs: 1\n");
		// A 1-second delay puts the first message at counter 20, so 21 ticks print it once.
		run(21, "Alice: Hi\nHi\n");
	}
}
