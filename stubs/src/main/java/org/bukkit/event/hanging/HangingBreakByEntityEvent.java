// Stand-in of the Bukkit 1.12.2 API type org.bukkit.event.hanging.HangingBreakByEntityEvent, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Hanging;

/** A hanging entity is removed by an entity, such as a player. */
public class HangingBreakByEntityEvent extends HangingBreakEvent {
    private final Entity remover;

    public HangingBreakByEntityEvent(Hanging hanging, Entity remover) {
        this(hanging, remover, RemoveCause.ENTITY);
    }

    public HangingBreakByEntityEvent(Hanging hanging, Entity remover, RemoveCause cause) {
        super(hanging, cause);
        this.remover = remover;
    }

    public Entity getRemover() {
        return remover;
    }
}
