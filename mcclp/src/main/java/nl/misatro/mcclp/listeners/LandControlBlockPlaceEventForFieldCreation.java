/*
 * While a player's stored data has the field-place state set, each block they place goes to
 * FieldPlaceAttemptHandler.handlePlace as a field placement attempt. The placement is cancelled
 * when that call returns false.
 */
package nl.misatro.mcclp.listeners;

import nl.misatro.mcclp.datamodel.LandProtection;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.datamodelhandlers.FieldPlaceAttemptHandler;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class LandControlBlockPlaceEventForFieldCreation implements Listener {

	/**
	 * LOW priority runs this before any NORMAL-priority handlers of the same event.
	 */
	@EventHandler(priority = EventPriority.LOW)
	public void onBlockPlace(BlockPlaceEvent event) {

		if (!event.isCancelled()) {

			Player player = event.getPlayer();
			Block block = event.getBlockPlaced();
			PlayerData playerData = LandProtection.getPlayerData(player.getUniqueId());

			// Players with no stored data are skipped.
			if (playerData != null && playerData.getFieldPlaceState()) {
				boolean fieldPlaceAttempt = FieldPlaceAttemptHandler.handlePlace(player, block, false);
				if (!fieldPlaceAttempt) {
					event.setCancelled(true);
				}
			}
		}
	}

}
