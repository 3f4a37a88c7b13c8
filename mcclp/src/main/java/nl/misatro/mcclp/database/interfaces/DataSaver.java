/*
 * Writes a list of protection fields to storage through subclass hooks. save() uses a copy of the
 * registry's fields, or the list it is given. continueSave then calls saveStarted, writes each
 * field followed by its allowed players and clans, and calls saveFinished. Any exception calls
 * saveCancelled and returns false.
 */
package nl.misatro.mcclp.database.interfaces;

import java.util.List;
import java.util.UUID;

import nl.misatro.mcclp.config.Configuration;
import nl.misatro.mcclp.datamodel.AllowedPlayer;
import nl.misatro.mcclp.datamodel.LandProtection;
import nl.misatro.mcclp.datamodel.LandProtectionField;

import org.bukkit.Location;

public abstract class DataSaver {

	/**
	 * Set by either save overload; continueSave reads whichever list was set last.
	 */
	private List<LandProtectionField> retrievedFields;
	
	public boolean save() {

		retrievedFields = LandProtection.getLandControlFields();
		return continueSave();
	}
	
	public boolean save(List<LandProtectionField> fields) {
		retrievedFields = fields;
		return continueSave();
	}
	
	public boolean continueSave() {
		try {
			saveStarted();
			storeFields();
			saveFinished();
			return true;
		} catch(Exception e) {
			saveCancelled();
			if(Configuration.debugging)
				e.printStackTrace();
			return false;
		}
	}
	
	private void storeFields() throws Exception {
		
		for(LandProtectionField field : retrievedFields) {
			
			// The field is written before its allowed players and clans, which refer to it by
			// location.
			saveField(field);
			
			List<AllowedPlayer> allowedPlayers = field.getAllowedPlayers();
			List<String> allowedClans = field.getAllowedClans();
			
			for(AllowedPlayer allowedPlayer : allowedPlayers)
				saveAllowedPlayer(field.getLocation(), allowedPlayer.getUuid(), allowedPlayer.getLastKnownName());
			
			for(String clan : allowedClans)
				saveAllowedClan(field.getLocation(), clan);
		}
	}
	
	protected abstract void saveField(LandProtectionField field) throws Exception;
	
	protected abstract void saveAllowedPlayer(Location fieldLocation, UUID playerUUID, String playerName) throws Exception;
	
	protected abstract void saveAllowedClan(Location fieldLocation, String clan) throws Exception;
	
	protected abstract void saveStarted() throws Exception;
	
	protected abstract void saveFinished() throws Exception;
	
	protected abstract void saveCancelled();
}
