// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Runs the tasks that are due as the console advances the ticks. */
public class BukkitScheduler {
	private static class Task {
		Runnable task;
		long next, period;
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long now;

	/**
	 * Returns no task id, unlike Bukkit.
	 */
	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { schedule(task, delay, 0); }
	/**
	 * A period of 0 runs only once here; Bukkit treats it as 1.
	 */
	public void scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) { schedule(task, delay, period); }

	private void schedule(Runnable runnable, long delay, long period) {
		Task t = new Task();
		t.task = runnable;
		t.next = now + Math.max(1, delay);
		t.period = period;
		tasks.add(t);
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			now++;
			for (Task t : new ArrayList<Task>(tasks)) {
				if (t.next <= now) {
					if (t.period > 0) {
						t.next += t.period;
					} else {
						tasks.remove(t);
					}
					try {
						t.task.run();
					} catch (RuntimeException e) {
						Bukkit.getServer().log("Task threw", e);
					}
				}
			}
		}
	}
}
