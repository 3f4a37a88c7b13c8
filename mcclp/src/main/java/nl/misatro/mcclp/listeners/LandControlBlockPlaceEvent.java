/*
 * Cancels a block placement inside a field when the placer may not edit that block, and tells the
 * placer why.
 */
package nl.misatro.mcclp.listeners;

import nl.misatro.mcclp.datamodel.LandProtectionField;
import nl.misatro.mcclp.datamodelhandlers.LandControlHandler;
import nl.misatro.mcclp.messages.Messages;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class LandControlBlockPlaceEvent implements Listener {

	/**
	 * Runs at NORMAL, after field creation at LOW.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockPlace(BlockPlaceEvent event) {

		// An event that an earlier handler has already cancelled is left alone and sends no
		// message.
		if (!event.isCancelled()) {

			Player player = event.getPlayer();
			Block block = event.getBlockPlaced();

			LandControlHandler landControlHandler = new LandControlHandler();

			// Placements outside every field pass through unchanged; the edit check runs only when
			// a field covers the placed block.
			LandProtectionField field = landControlHandler.getLandControlFieldAtLocation(block.getLocation());
			if (field != null && !landControlHandler.isPlayerAllowedToEditBlock(player, block)) {
				event.setCancelled(true);
				Messages.sendCannotModifyBlocksInThisField(player);
			}
		}
	}
}
