// Stand-in of the Bukkit 1.12.2 API type org.bukkit.event.hanging.HangingEvent, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.event.Event;

/** An event about a hanging entity such as an item frame. */
public abstract class HangingEvent extends Event {
    protected Hanging hanging;

    protected HangingEvent(Hanging painting) {
        this.hanging = painting;
    }

    public Hanging getEntity() {
        return hanging;
    }
}
