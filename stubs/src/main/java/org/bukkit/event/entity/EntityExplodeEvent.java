// Stand-in of the Bukkit 1.12.2 API type org.bukkit.event.entity.EntityExplodeEvent, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * An entity explodes. The blocks still in blockList() after the event are destroyed, unless the
 * event is cancelled.
 */
public class EntityExplodeEvent extends EntityEvent implements Cancellable {
    private boolean cancel;
    private final Location location;
    private final List<Block> blocks;
    private float yield;

    public EntityExplodeEvent(Entity what, Location location, List<Block> blocks, float yield) {
        super(what);
        this.location = location;
        this.blocks = blocks;
        this.yield = yield;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    /** The blocks the explosion destroys; listeners may remove blocks from it. */
    public List<Block> blockList() {
        return blocks;
    }

    public Location getLocation() {
        return location;
    }

    public float getYield() {
        return yield;
    }

    public void setYield(float yield) {
        this.yield = yield;
    }
}
