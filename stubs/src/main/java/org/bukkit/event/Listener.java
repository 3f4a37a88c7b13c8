// Stand-in of the Bukkit 1.12.2 API type org.bukkit.event.Listener, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.event;

/** Marks a class whose @EventHandler methods receive events. */
public interface Listener {
}
