/*
 * Cancels the placing of a hanging entity when LandControlHandler.isPlayerAllowedToEditLocation
 * denies the player the spot it would occupy, and tells the player. Events already cancelled are
 * left alone.
 */
package nl.misatro.mcclp.listeners;

import nl.misatro.mcclp.datamodelhandlers.LandControlHandler;
import nl.misatro.mcclp.messages.Messages;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.hanging.HangingPlaceEvent;

public class LandControlHangingPlaceEvent implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onHangingPlace(HangingPlaceEvent event) {

		if (!event.isCancelled()) {
			Player player = event.getPlayer();
			// The entity's own location is checked; the block it hangs on is not used.
			Location hangingLocation = event.getEntity().getLocation();

			LandControlHandler landControlHandler = new LandControlHandler();
			boolean allowedToEditLocation = landControlHandler.isPlayerAllowedToEditLocation(player, hangingLocation);
			if (!allowedToEditLocation) {
				event.setCancelled(true);
				Messages.sendCannotModifyBlocksInThisField(player);
			}
		}
	}
}
