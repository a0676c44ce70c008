// Stand-in for Bukkit's scheduler: tasks queued by tick; sync ones run on the ticking thread, async ones on an executor.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.minecraft.server.MinecraftServer;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Craft Scheduler Thread");
        t.setDaemon(true);
        return t;
    });

    private synchronized BukkitTask add(Plugin plugin, Runnable r, boolean sync, long delay, long period) {
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        BukkitTask t = new BukkitTask(plugin, r, sync, MinecraftServer.currentTick + Math.max(delay, 0), period);
        // An undelayed one-shot async task starts at once here; Bukkit's scheduler starts it at
        // the next heartbeat.
        if (!sync && delay <= 0 && period < 0) async.execute(() -> run(t));
        else tasks.add(t);
        return t;
    }

    public BukkitTask runTask(Plugin plugin, Runnable r) { return add(plugin, r, true, 0, -1); }

    public BukkitTask runTaskLater(Plugin plugin, Runnable r, long delay) { return add(plugin, r, true, delay, -1); }

    /**
     * Raises any period below 1 to 1, as the async timer does too; Bukkit's scheduler raises only
     * 0 and runs a task with a negative period once.
     */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable r, long delay, long period) { return add(plugin, r, true, delay, Math.max(period, 1)); }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable r) { return add(plugin, r, false, 0, -1); }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable r, long delay) { return add(plugin, r, false, delay, -1); }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable r, long delay, long period) { return add(plugin, r, false, delay, Math.max(period, 1)); }

    public synchronized List<BukkitTask> getPendingTasks() { return tasks.stream().filter(t -> !t.isCancelled()).toList(); }

    public synchronized void cancelTasks(Plugin plugin) {
        tasks.removeIf(t -> {
            if (t.owner == plugin) t.cancel();
            return t.owner == plugin;
        });
    }

    /** Runs, in order of scheduling, the tasks due at this tick. */
    public void mainThreadHeartbeat(int tick) {
        List<BukkitTask> due = new ArrayList<>();
        synchronized (this) {
            tasks.removeIf(BukkitTask::isCancelled);
            for (BukkitTask t : tasks) if (t.nextRun <= tick) due.add(t);
            for (BukkitTask t : due) {
                if (t.period > 0) t.nextRun = tick + t.period;
                else tasks.remove(t);
            }
        }
        for (BukkitTask t : due) {
            if (t.isCancelled()) continue;
            if (t.sync) run(t); else async.execute(() -> run(t));
        }
    }

    private static void run(BukkitTask t) {
        if (t.isCancelled()) return;
        try {
            t.task.run();
        } catch (Throwable x) {
            Logger.getLogger("Minecraft").log(Level.WARNING, "Task for " + t.owner.getName() + " generated an exception", x);
        }
    }
}
