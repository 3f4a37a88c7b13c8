// Stand-in of the Bukkit 1.12.2 API type org.bukkit.entity.Projectile, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

/** A launched entity such as an arrow. */
public interface Projectile extends Entity {
    ProjectileSource getShooter();

    void setShooter(ProjectileSource source);
}
