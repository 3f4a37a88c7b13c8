// Stand-in of the Bukkit 1.12.2 API type org.bukkit.plugin.PluginManager, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

/** Knows the plug-ins and delivers events to their listeners. */
public interface PluginManager {
    /** The plug-in with that name, or null when none is loaded. */
    Plugin getPlugin(String name);

    Plugin[] getPlugins();

    boolean isPluginEnabled(String name);

    boolean isPluginEnabled(Plugin plugin);

    /** Runs the handlers for the event, by priority, LOWEST first. */
    void callEvent(Event event) throws IllegalStateException;

    /** Registers every @EventHandler method of the listener. */
    void registerEvents(Listener listener, Plugin plugin);

    void enablePlugin(Plugin plugin);

    void disablePlugin(Plugin plugin);
}
