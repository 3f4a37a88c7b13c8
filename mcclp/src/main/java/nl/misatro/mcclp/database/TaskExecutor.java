/*
 * Runs queued database tasks on one background thread, in the order they were enqueued, each
 * through DatabaseConnectionOwner.executeStatement. Callers can enqueue from any thread, because
 * the LinkedBlockingQueue hands tasks across threads. terminate clears the running flag and then
 * joins, so tasks still queued are run before it returns.
 */
package nl.misatro.mcclp.database;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The database updater: one background thread that runs the queued queries in order.
 */
public class TaskExecutor implements Runnable {
    private static TaskExecutor instance;

    private final BlockingQueue<McclpDatabaseTask> tasks = new LinkedBlockingQueue<>();
    /**
     * volatile, so the worker thread sees the write made by terminate without locking.
     */
    private volatile boolean running;
    private Thread thread;

    protected TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }

        return instance;
    }

    /**
     * Starts the updater thread.
     *
     * @return boolean started
     */
    public boolean initialize() {
        if (!running) {
            running = true;
            thread = new Thread(this, "mcclp-database-updater");
            thread.start();
        }

        return thread.isAlive();
    }

    public boolean isRunning() {
        return running;
    }

    public void enqueue(McclpDatabaseTask task) {
        tasks.add(task);
    }

    /**
     * Runs what is queued, then stops the thread and waits for it.
     */
    public void terminate() {
        running = false;

        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        try {
            // After running turns false, the loop continues until the queue is empty; this is how
            // terminate drains pending work. The 100 ms poll timeout lets an idle loop notice the
            // flag.
            while (running || !tasks.isEmpty()) {
                McclpDatabaseTask task = tasks.poll(100, TimeUnit.MILLISECONDS);

                if (task != null) {
                    DatabaseConnectionOwner.getInstance().executeStatement(task.getQuery(), task.getParameters());
                }
            }
        } catch (InterruptedException e) {
            running = false;
        }
    }
}
