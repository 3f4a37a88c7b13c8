/*
 * Protects item frames inside fields from damage. A projectile's damage is charged to the player
 * who shot it. That player passes only as the field's owner, as an allowed player, or as a member
 * of a clan whose tag is allowed; otherwise the event is cancelled and the player is told. Damage
 * with no player behind it is cancelled only for entity or block explosions in fields that have
 * explosions disabled.
 */
package nl.misatro.mcclp.listeners;

import java.util.UUID;

import nl.misatro.mcclp.Mcclp;
import nl.misatro.mcclp.datamodel.LandProtectionField;
import nl.misatro.mcclp.datamodelhandlers.LandControlHandler;
import nl.misatro.mcclp.messages.Messages;
import nl.riebie.mcclans.api.Clan;
import nl.riebie.mcclans.api.ClanPlayer;
import nl.riebie.mcclans.api.Clans;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.projectiles.ProjectileSource;

public class LandControlEntityDamageByEntityEvent implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {

		Entity damager = event.getDamager();

		// Every other entity type passes through untouched.
		if (!event.isCancelled() && event.getEntityType().equals(EntityType.ITEM_FRAME)) {

			if (damager instanceof Projectile) {
				Projectile projectile = (Projectile) damager;
				ProjectileSource projectileSource = projectile.getShooter();
				if (projectileSource instanceof Player) {
					damager = (Player) projectileSource;
				}
			}

			Location hangingLocation = event.getEntity().getLocation();

			LandControlHandler landControlHandler = new LandControlHandler();

			LandProtectionField field = landControlHandler.getLandControlFieldAtLocation(hangingLocation);
			if (field != null) {

				// A projectile shot by a non-player is still a Projectile here, so it reaches the
				// explosion branch, which does not cancel it unless the cause is an explosion.
				if (damager instanceof Player) {

					Player player = (Player) damager;
					boolean allowedToEditLocation = true;

					// The clan tag is looked up only when both the owner check and the
					// allowed-player check fail.
					if (!(field.getOwnerUUID().equals(player.getUniqueId()) || field.containsAllowedPlayer(player.getUniqueId()))) {
						String clanTag = getPlayersClanTag(player.getUniqueId());
						if (clanTag == null || !field.containsAllowedClan(clanTag)) {
							allowedToEditLocation = false;
						}
					}

					if (!allowedToEditLocation) {
						event.setCancelled(true);
						Messages.sendCannotModifyBlocksInThisField(player);
					}
				} else if (event.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) || event.getCause().equals(EntityDamageEvent.DamageCause.BLOCK_EXPLOSION)) {
					if (!field.isExplosionsEnabled()) {
						event.setCancelled(true);
					}
				}
			}
		}
	}

	/**
	 * Returns null when the clans API has no record of the player or the player has no clan; the
	 * caller treats null as not allowed.
	 */
	public String getPlayersClanTag(UUID uuid) {
		Clans clans = Mcclp.getMCClansAPI().getClansInstance();
		ClanPlayer clanPlayer = clans.getClanPlayer(uuid);
		if (clanPlayer != null) {
			Clan clan = clanPlayer.getClan();
			if (clan != null) {
				return clan.getTag();
			}
		}
		return null;
	}

}
