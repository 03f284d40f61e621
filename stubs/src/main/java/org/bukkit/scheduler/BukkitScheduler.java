/* Stand-in for Bukkit's org.bukkit.scheduler.BukkitScheduler (no Minecraft server here): async tasks run in turn on a thread of their own. */
package org.bukkit.scheduler;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final ExecutorService async = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "async tasks");
		thread.setDaemon(true);
		return thread;
	});

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		async.execute(task);
	}

	/** Waits until every task handed in so far has run, as time passes between a player's actions. */
	public void finish() throws InterruptedException, ExecutionException {
		async.submit(() -> { }).get();
	}
}
