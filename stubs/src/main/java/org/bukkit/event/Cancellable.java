// Stand-in of the Bukkit 1.12.2 API type org.bukkit.event.Cancellable, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.event;

/** An event that a listener can cancel, so the action does not happen. */
public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
