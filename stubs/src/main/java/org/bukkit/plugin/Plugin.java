// Stand-in of the Bukkit 1.12.2 API type org.bukkit.plugin.Plugin, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/** A plug-in loaded by the server. */
public interface Plugin {
    File getDataFolder();

    FileConfiguration getConfig();

    void saveConfig();

    void reloadConfig();

    Server getServer();

    boolean isEnabled();

    void onDisable();

    void onLoad();

    void onEnable();

    Logger getLogger();

    String getName();
}
