/*
 * When a player quits, sets the last owner activity of each field that
 * LandProtection.getFieldsForPlayer returns for them to the current time in milliseconds.
 */
package nl.misatro.mcclp.listeners;

import java.util.List;

import nl.misatro.mcclp.datamodel.LandProtection;
import nl.misatro.mcclp.datamodel.LandProtectionField;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

	/**
	 * LOW priority runs this before any NORMAL-priority quit handlers.
	 */
	@EventHandler(priority = EventPriority.LOW)
	public void playerQuitEvent(PlayerQuitEvent event) {
		List<LandProtectionField> fields = LandProtection.getFieldsForPlayer(event.getPlayer().getUniqueId());
		for (LandProtectionField field : fields) {
			field.setLastOwnerActivity(System.currentTimeMillis());
		}
	}
}
