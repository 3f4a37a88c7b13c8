// Stand-in of the Bukkit 1.12.2 API type org.bukkit.scheduler.BukkitTask, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** A scheduled task. */
public interface BukkitTask {
    int getTaskId();

    Plugin getOwner();

    /** True when it runs on the server thread, false when asynchronously. */
    boolean isSync();

    void cancel();
}
