// Stand-in for Bukkit's BukkitTask: a queued task of the scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
    final Plugin owner;
    final Runnable task;
    final boolean sync;
    final long period;
    long nextRun;
    private volatile boolean cancelled;

    BukkitTask(Plugin owner, Runnable task, boolean sync, long nextRun, long period) {
        this.owner = owner;
        this.task = task;
        this.sync = sync;
        this.nextRun = nextRun;
        this.period = period;
    }

    public boolean isCancelled() { return cancelled; }

    public void cancel() { cancelled = true; }
}
