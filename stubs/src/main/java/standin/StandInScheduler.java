// Part of the stand-in server (not the real Bukkit/CraftBukkit software): its BukkitScheduler.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Synchronous tasks run on the server thread when the server calls {@link #tick()} (20 times a
 * second); asynchronous ones run on a thread pool. A task with no delay runs on the next tick
 * (synchronous) or at once (asynchronous).
 */
final class StandInScheduler implements BukkitScheduler {
    private final class Task implements BukkitTask {
        final int id;
        final Plugin owner;
        final Runnable runnable;
        final boolean sync;
        final long period;
        long nextRun;
        volatile boolean cancelled;
        volatile boolean ranOnce;

        Task(int id, Plugin owner, Runnable runnable, boolean sync, long period) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public Plugin getOwner() {
            return owner;
        }

        @Override
        public boolean isSync() {
            return sync;
        }

        @Override
        public void cancel() {
            cancelTask(id);
        }
    }

    private final StandInServer server;
    private final Object lock = new Object();
    private final PriorityQueue<Task> queue = new PriorityQueue<Task>(11, new Comparator<Task>() {
        @Override
        public int compare(Task a, Task b) {
            if (a.nextRun != b.nextRun) {
                return a.nextRun < b.nextRun ? -1 : 1;
            }
            return a.id - b.id;
        }
    });
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<Integer, Task>();
    private final ExecutorService pool;
    private long currentTick;
    private int nextId = 1;
    private int asyncRunning;
    private boolean ticking;

    StandInScheduler(StandInServer server) {
        this.server = server;
        final AtomicInteger threads = new AtomicInteger();
        this.pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "Stand-in async task " + threads.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    private BukkitTask schedule(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("Task cannot be null");
        }
        if (!plugin.isEnabled()) {
            // This stub throws IllegalStateException, unlike Bukkit, which throws
            // IllegalPluginAccessException for a task scheduled by a disabled plug-in.
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        Task task;
        synchronized (lock) {
            task = new Task(nextId++, plugin, runnable, sync, period);
            tasks.put(task.id, task);
            // An asynchronous task with no delay goes to the pool at once here, unlike Bukkit,
            // which hands even a zero-delay asynchronous task to its executor only on the next
            // server tick.
            if (!sync && delay <= 0) {
                submitAsync(task);
                if (period <= 0) {
                    return task;
                }
                task.nextRun = currentTick + period;
            } else {
                task.nextRun = currentTick + Math.max(1, delay);
            }
            queue.add(task);
        }
        return task;
    }

    /** Must hold the lock. */
    private void submitAsync(final Task task) {
        asyncRunning++;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!task.cancelled) {
                        task.runnable.run();
                    }
                } catch (Throwable t) {
                    server.log(Level.WARNING, "Plugin " + task.owner.getName() + " generated an exception while executing task "
                            + task.id, t);
                } finally {
                    synchronized (lock) {
                        task.ranOnce = true;
                        asyncRunning--;
                        if (task.period <= 0) {
                            tasks.remove(task.id);
                        }
                    }
                }
            }
        });
    }

    /** Advances one tick and runs the tasks due: synchronous ones here, asynchronous ones on the pool. */
    void tick() {
        List<Task> due = new ArrayList<Task>();
        synchronized (lock) {
            currentTick++;
            ticking = true;
            while (!queue.isEmpty() && queue.peek().nextRun <= currentTick) {
                due.add(queue.poll());
            }
        }
        try {
            for (Task task : due) {
                if (task.cancelled) {
                    continue;
                }
                if (task.sync) {
                    try {
                        task.runnable.run();
                    } catch (Throwable t) {
                        server.log(Level.WARNING, "Task #" + task.id + " for " + task.owner.getName()
                                + " generated an exception", t);
                    }
                    task.ranOnce = true;
                    synchronized (lock) {
                        if (task.period > 0 && !task.cancelled) {
                            task.nextRun = currentTick + task.period;
                            queue.add(task);
                        } else {
                            tasks.remove(task.id);
                        }
                    }
                } else {
                    synchronized (lock) {
                        submitAsync(task);
                        if (task.period > 0 && !task.cancelled) {
                            task.nextRun = currentTick + task.period;
                            queue.add(task);
                        }
                    }
                }
            }
        } finally {
            synchronized (lock) {
                ticking = false;
            }
        }
    }

    /**
     * True when no asynchronous task is running or waiting, no tick is running, and no task that has
     * not run yet is due within the next tick. Repeating tasks that already ran and tasks due later
     * do not count.
     */
    boolean isIdle() {
        synchronized (lock) {
            if (ticking || asyncRunning > 0) {
                return false;
            }
            for (Task task : queue) {
                if (!task.cancelled && !task.ranOnce && task.nextRun <= currentTick + 1) {
                    return false;
                }
            }
            return true;
        }
    }

    /** Cancels every task and waits (up to 10 s) for running asynchronous tasks. */
    void shutdown() {
        for (Task task : new ArrayList<Task>(tasks.values())) {
            cancelTask(task.id);
        }
        pool.shutdown();
        try {
            pool.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, true, 0, -1);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, false, 0, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, true, delay, -1);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, false, delay, -1);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A zero or negative period becomes 1 here, so the task repeats every tick. Bukkit maps
        // only 0 to 1 and treats any negative period as "run once", so runTaskTimer with period -1
        // runs once there but forever in this stub.
        return schedule(plugin, task, true, delay, period <= 0 ? 1 : period);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        // The same mapping applies as for runTaskTimer: a negative period repeats every tick here,
        // unlike Bukkit, where it runs once.
        return schedule(plugin, task, false, delay, period <= 0 ? 1 : period);
    }

    @Override
    public void cancelTask(int taskId) {
        Task task = tasks.remove(taskId);
        if (task != null) {
            task.cancelled = true;
            synchronized (lock) {
                queue.remove(task);
            }
        }
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (Task task : new ArrayList<Task>(tasks.values())) {
            if (task.owner == plugin) {
                cancelTask(task.id);
            }
        }
    }

    @Override
    public boolean isQueued(int taskId) {
        Task task = tasks.get(taskId);
        return task != null && !task.cancelled;
    }

    /** One line per live task, for the console verb "tasks". */
    List<String> describe() {
        List<String> out = new ArrayList<String>();
        synchronized (lock) {
            for (Task task : tasks.values()) {
                out.add("#" + task.id + " " + task.owner.getName() + (task.sync ? " sync" : " async")
                        + (task.period > 0 ? " every " + task.period + " ticks" : "")
                        + (queue.contains(task) ? ", next in " + (task.nextRun - currentTick) + " ticks" : ", running"));
            }
        }
        return out;
    }
}
