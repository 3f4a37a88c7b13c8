/*
 * Stops a player from breaking a hanging entity at a location they may not edit, whether they
 * break it directly or with a projectile they shot. The break is cancelled and the player is told.
 * The permission decision rests entirely on LandControlHandler.isPlayerAllowedToEditLocation.
 */
package nl.misatro.mcclp.listeners;

import nl.misatro.mcclp.datamodelhandlers.LandControlHandler;
import nl.misatro.mcclp.messages.Messages;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.projectiles.ProjectileSource;

public class LandControlHangingBreakByEntityEvent implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onHangingBreakByEntity(HangingBreakByEntityEvent event) {

		if (!event.isCancelled()) {

			Entity damager = event.getRemover();

			// A projectile is charged to the player who shot it, as in
			// LandControlEntityDamageByEntityEvent.
			if (damager instanceof Projectile) {
				ProjectileSource projectileSource = ((Projectile) damager).getShooter();
				if (projectileSource instanceof Player) {
					damager = (Player) projectileSource;
				}
			}

			// Removers that are not players, and projectiles shot by non-players, are never
			// checked here, so those breaks proceed.
			if (damager instanceof Player) {

				// The check uses the hanging entity's location, not the remover's.
				Location hangingLocation = event.getEntity().getLocation();
				Player player = (Player) damager;

				LandControlHandler landControlHandler = new LandControlHandler();
				boolean allowedToEditLocation = landControlHandler.isPlayerAllowedToEditLocation(player, hangingLocation);
				if (!allowedToEditLocation) {
					event.setCancelled(true);
					Messages.sendCannotModifyBlocksInThisField(player);
				}
			}
		}
	}
}
