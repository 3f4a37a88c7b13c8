// Stand-in of the Bukkit 1.12.2 API type org.bukkit.entity.EntityType, written for this project's
// stand-in server. Not the real Bukkit software. Only the types the stand-in server creates.
package org.bukkit.entity;

/** Kinds of entity. */
public enum EntityType {
    ARROW,
    PRIMED_TNT,
    ITEM_FRAME,
    PAINTING,
    PLAYER
}
