// Stand-in of the Bukkit 1.12.2 API type org.bukkit.entity.Player, written for this project's
// stand-in server. Not the real Bukkit software. The members used from HumanEntity,
// LivingEntity and OfflinePlayer are declared here directly.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;

/** A player on the server. */
public interface Player extends Entity, CommandSender, ProjectileSource {
    PlayerInventory getInventory();

    String getDisplayName();

    boolean isOnline();
}
