/*
 * Stops explosions from destroying protected blocks by taking them out of the event's block list,
 * while the rest of the explosion goes ahead. Blocks inside a field with explosions disabled are
 * spared, and so is the field's own block even when explosions are enabled.
 */
package nl.misatro.mcclp.listeners;

import java.util.ArrayList;
import java.util.List;

import nl.misatro.mcclp.datamodel.LandProtectionField;
import nl.misatro.mcclp.datamodelhandlers.LandControlHandler;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;

public class LandControlEntityExplodeEvent implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityExplode(EntityExplodeEvent event) {

		if (!event.isCancelled()) {

			List<Block> blockList = event.blockList();
			// Blocks are collected first and removed afterwards, because removing from blockList
			// during the for-each over it can throw ConcurrentModificationException.
			List<Block> toBeRemovedBlocksList = new ArrayList<Block>();

			LandControlHandler landControlHandler = new LandControlHandler();
			for (Block block : blockList) {

				LandProtectionField field = landControlHandler.getLandControlFieldAtLocation(block.getLocation());
				if (field != null && (!field.isExplosionsEnabled() || field.getLocation().equals(block.getLocation()))) {
					toBeRemovedBlocksList.add(block);
				}
			}
			for (Block block : toBeRemovedBlocksList) {
				blockList.remove(block);
			}
		}
	}

}
