// Stand-in of the Bukkit 1.12.2 API type org.bukkit.plugin.java.JavaPlugin, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * The base class of a plug-in's main class. The server creates the main class with its no-argument
 * constructor, then calls {@link #standInInitialize} (a stand-in member, where the real server uses
 * its plug-in loader) and enables it with {@link #standInSetEnabled}.
 */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private File configFile;
    private Logger logger;
    private volatile boolean enabled;
    private FileConfiguration newConfig;

    public JavaPlugin() {
    }

    /**
     * Stand-in member: gives the plug-in its server, name, data folder (where config.yml lives)
     * and logger. Called once, by the server, right after the constructor.
     */
    public final void standInInitialize(Server server, String name, File dataFolder, Logger logger) {
        if (this.server != null) {
            throw new IllegalStateException("Plugin " + this.name + " is already initialized");
        }
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.configFile = new File(dataFolder, "config.yml");
        this.logger = logger;
    }

    /** Stand-in member: enables (onEnable) or disables (onDisable) the plug-in, once per change. */
    public final void standInSetEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /** The configuration of plugins/NAME/config.yml, read on first use. */
    @Override
    public FileConfiguration getConfig() {
        if (newConfig == null) {
            reloadConfig();
        }
        return newConfig;
    }

    /** Reads plugins/NAME/config.yml again (an empty configuration when it is missing). */
    @Override
    public void reloadConfig() {
        newConfig = YamlConfiguration.loadConfiguration(configFile);
    }

    /** Writes the configuration to plugins/NAME/config.yml; an error is logged. */
    @Override
    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save config to " + configFile, ex);
        }
    }

    /** The command of that name (or alias) if this plug-in declared it, else null. */
    public PluginCommand getCommand(String name) {
        PluginCommand command = server.getPluginCommand(name);
        if (command != null && command.getPlugin() == this) {
            return command;
        }
        return null;
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public String toString() {
        return name;
    }
}
