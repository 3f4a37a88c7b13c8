// Stand-in of the Bukkit 1.12.2 API type org.bukkit.Server, written for this project's stand-in
// server. Not the real Bukkit software.
package org.bukkit;

import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The server the plug-ins run in. */
public interface Server {
    String getName();

    String getVersion();

    Player getPlayer(UUID id);

    World getWorld(String name);

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ServicesManager getServicesManager();

    PluginCommand getPluginCommand(String name);

    Logger getLogger();
}
