// Stand-in of the Bukkit 1.12.2 API type org.bukkit.event.player.PlayerEvent, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** An event about a player. */
public abstract class PlayerEvent extends Event {
    protected Player player;

    public PlayerEvent(Player who) {
        this.player = who;
    }

    public final Player getPlayer() {
        return player;
    }
}
