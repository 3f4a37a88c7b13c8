/*
 * Per-player state stored by LandProtection. It holds the most recent pageable command with its
 * parameters, plus a field-placement flag that starts false.
 */
package nl.misatro.mcclp.datamodel;

import java.util.UUID;

import nl.misatro.mcclp.commands.interfaces.LastExecutedPageCommand;
import nl.misatro.mcclp.commands.interfaces.PageableCommand;
import nl.misatro.mcclp.commands.parameters.Parameters;

public class PlayerData {

	private UUID uuid;
	private LastExecutedPageCommand lastPageCommand;
	private boolean fieldPlaceState = false;
	
	public PlayerData(UUID uuid) {
		this.uuid = uuid;
	}
	
	public UUID getUuid() {
		return uuid;
	}
	
	public void setLastPageCommand(PageableCommand pageableCommand, Parameters parameters) {
		// Each call replaces the previous command and its parameters.
		lastPageCommand = new LastExecutedPageCommand(pageableCommand, parameters);
	}
	
	public LastExecutedPageCommand getLastPageCommand() {
		return lastPageCommand;
	}
	
	public void setFieldPlaceState(boolean fieldPlaceState) {
		this.fieldPlaceState = fieldPlaceState;
	}
	
	public boolean getFieldPlaceState() {
		return fieldPlaceState;
	}
}
