// Stand-in of the Bukkit 1.12.2 API type org.bukkit.entity.Hanging, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.entity;

/** An entity hanging on a block face, such as an item frame. */
public interface Hanging extends Entity {
}
