// Stand-in of WorldGuard's public API type com.sk89q.worldguard.bukkit.WorldGuardPlugin, written
// for this project's stand-in server. Not the real WorldGuard software.
package com.sk89q.worldguard.bukkit;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The WorldGuard plug-in. This stand-in protects nothing: canBuild is always true. The stand-in
 * server's built-in "WorldGuard" plug-in extends it with areas set on the console.
 */
public class WorldGuardPlugin extends JavaPlugin {
    /** Whether the player may build at the location. */
    public boolean canBuild(Player player, Location loc) {
        return true;
    }
}
