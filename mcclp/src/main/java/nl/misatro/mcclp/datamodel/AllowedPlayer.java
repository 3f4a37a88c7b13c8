package nl.misatro.mcclp.datamodel;

import java.util.UUID;

/**
 * A player on the access list of a field, with the name the player had when added.
 */
public class AllowedPlayer {

	private UUID uuid;
	private String lastKnownName;
	
	public AllowedPlayer(UUID uuid, String lastKnownName) {
		this.uuid = uuid;
		this.lastKnownName = lastKnownName;
	}
	
	public UUID getUuid() {
		return uuid;
	}
	
	public String getLastKnownName() {
		return lastKnownName;
	}
}
