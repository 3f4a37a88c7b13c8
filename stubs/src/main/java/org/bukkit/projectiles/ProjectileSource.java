// Stand-in of the Bukkit 1.12.2 API type org.bukkit.projectiles.ProjectileSource, written for this
// project's stand-in server. Not the real Bukkit software.
package org.bukkit.projectiles;

/** Something that can launch projectiles, such as a player. */
public interface ProjectileSource {
}
