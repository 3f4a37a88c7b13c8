// Stand-in of the Bukkit 1.12.2 API type org.bukkit.entity.Entity, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

/** Something in a world that is not a block. */
public interface Entity {
    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    EntityType getType();
}
