/*
 * Guards block breaking inside protection fields. A player who may not edit the block has the
 * break cancelled and is told so. An allowed player who breaks the field's own block starts
 * removal of the field through FieldPlaceAttemptHandler.handleRemove, and the break is cancelled
 * if that call returns false. Events already cancelled by earlier handlers are ignored.
 */
package nl.misatro.mcclp.listeners;

import nl.misatro.mcclp.datamodel.LandProtectionField;
import nl.misatro.mcclp.datamodelhandlers.FieldPlaceAttemptHandler;
import nl.misatro.mcclp.datamodelhandlers.LandControlHandler;
import nl.misatro.mcclp.messages.Messages;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class LandControlBlockBreakEvent implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockBreak(BlockBreakEvent event) {

		if (!event.isCancelled()) {

			Player player = event.getPlayer();
			Block block = event.getBlock();
			Location location = block.getLocation();

			LandControlHandler landControlHandler = new LandControlHandler();

			LandProtectionField field = landControlHandler.getLandControlFieldAtLocation(location);
			if (field != null) {
				boolean allowedToEditBlock = landControlHandler.isPlayerAllowedToEditBlock(player, block);
				if (!allowedToEditBlock) {
					event.setCancelled(true);
					Messages.sendCannotModifyBlocksInThisField(player);
				} else {
					// Only the block at the field's own location ends the field; other blocks
					// inside it break normally once allowed.
					if (field.getLocation().equals(location)) {
						boolean removeSuccessfull = FieldPlaceAttemptHandler.handleRemove(player, field);
						if (!removeSuccessfull) {
							event.setCancelled(true); // Cancel event if the field could not be removed.
						}
					}
				}
			}
		}
	}
}
