// Stand-in of the Bukkit 1.12.2 API type org.bukkit.plugin.ServicePriority, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.plugin;

/** Which provider of a service wins: the highest. */
public enum ServicePriority {
    Lowest,
    Low,
    Normal,
    High,
    Highest
}
