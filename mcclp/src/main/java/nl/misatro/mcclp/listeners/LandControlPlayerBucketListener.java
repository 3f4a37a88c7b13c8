/*
 * Applies the field edit check to filling and emptying buckets. Each handler finds the field at
 * the clicked block. If there is one and the player may not edit that block, the handler cancels
 * the event and sends the cannot-modify message. Both handlers run at Bukkit's default NORMAL
 * priority and skip events that are already cancelled.
 */
package nl.misatro.mcclp.listeners;

import nl.misatro.mcclp.datamodel.LandProtectionField;
import nl.misatro.mcclp.datamodelhandlers.LandControlHandler;
import nl.misatro.mcclp.messages.Messages;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;

public class LandControlPlayerBucketListener implements Listener {

	@EventHandler
	public void onPlayerBucketFill(PlayerBucketFillEvent event) {

		if (event.isCancelled())
			return;

		Block block = event.getBlockClicked();
		// Nothing is checked when no block was clicked.
		if (block != null) {

			Location location = block.getLocation();
			Player player = event.getPlayer();

			LandControlHandler landControlHandler = new LandControlHandler();

			LandProtectionField field = landControlHandler.getLandControlFieldAtLocation(location);
			if (field != null) {
				boolean allowedToEditBlock = landControlHandler.isPlayerAllowedToEditBlock(player, block);
				if (!allowedToEditBlock) {
					event.setCancelled(true);
					Messages.sendCannotModifyBlocksInThisField(player);
				}
			}
		}
	}

	@EventHandler
	public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event) {

		if (event.isCancelled())
			return;

		Block block = event.getBlockClicked();
		if (block != null) {

			Location location = block.getLocation();
			Player player = event.getPlayer();

			LandControlHandler landControlHandler = new LandControlHandler();

			// Only the clicked block is checked; the neighbouring block that the emptied liquid
			// may flow into is not checked separately.
			LandProtectionField field = landControlHandler.getLandControlFieldAtLocation(location);
			if (field != null) {
				boolean allowedToEditBlock = landControlHandler.isPlayerAllowedToEditBlock(player, block);
				if (!allowedToEditBlock) {
					event.setCancelled(true);
					Messages.sendCannotModifyBlocksInThisField(player);
				}
			}
		}
	}
}
