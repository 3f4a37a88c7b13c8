/*
 * Loads stored protection fields, with their allowed players and clans, into the in-memory
 * registry. load() runs the subclass hooks in order, and those hooks pass rows back through
 * loadedField, loadedAllowedPlayer and loadedAllowedClan. Fields are indexed by a
 * world-and-coordinates key so later rows can find their field. The field set goes to
 * LandProtection only after every hook succeeds, and fields whose owner has been inactive too long
 * are also collected for the caller.
 */
package nl.misatro.mcclp.database.interfaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nl.misatro.mcclp.config.Configuration;
import nl.misatro.mcclp.config.FieldSettings;
import nl.misatro.mcclp.datamodel.LandProtection;
import nl.misatro.mcclp.datamodel.LandProtectionField;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public abstract class DataLoader {
	
	/**
	 * Keyed by generateFieldKey, so a second field row with the same world and coordinates
	 * replaces the first.
	 */
	private Map<String, LandProtectionField> fields = new HashMap<String, LandProtectionField>();
	private List<LandProtectionField> markedFields = new ArrayList<LandProtectionField>();

	public boolean load() {
		if(initialize()) {
			try {
				// Fields must be loaded first, because allowed player and clan rows are attached
				// by looking up their field's key.
				loadFields();
				loadAllowedPlayers();
				loadAllowedClans();
			} catch(Exception e) {
				// A load that fails part-way loads nothing
				if(Configuration.debugging)
					e.printStackTrace();
				return false;
			}
			// Reached only when every hook finished; a false initialize skips all loading.
			setResults();
			return true;
		}
		return false;
	}
	
	protected abstract boolean initialize();
	
	protected abstract void loadFields() throws Exception;
	
	protected abstract void loadAllowedPlayers() throws Exception;
	
	protected abstract void loadAllowedClans() throws Exception;
	
	protected void loadedField(String locationWorld, int locationX, int locationY, int locationZ, long uuidMostSigBits, long uuidLeastSigBits, long lastOwnerActivity, String ownerLastKnownName, String fieldIdentifier, boolean explosions) {
		
		FieldSettings fieldSettings = Configuration.getFieldSettingsForIdentifier(fieldIdentifier);
		World world = Bukkit.getWorld(locationWorld);
		// A row with a world that is not loaded, or an identifier with no configured settings, is
		// dropped. Allowed rows that point at it then find nothing and are ignored.
		if(world != null && fieldSettings != null) {
			Location location = new Location(world, locationX, locationY, locationZ);
			String fieldKey = generateFieldKey(locationWorld, locationX, locationY, locationZ);
			LandProtectionField field = new LandProtectionField(location, new UUID(uuidMostSigBits, uuidLeastSigBits), lastOwnerActivity, ownerLastKnownName, fieldSettings);
			field.setExplosionsEnabled(explosions);
			fields.put(fieldKey, field);
			markInactiveField(field);
		}
	}
	
	protected void loadedAllowedPlayer(String locationWorld, int locationX, int locationY, int locationZ, long uuidMostSigBits, long uuidLeastSigBits, String playerLastKnownName) {
		String fieldKey = generateFieldKey(locationWorld, locationX, locationY, locationZ);
		LandProtectionField field = fields.get(fieldKey);
		if(field != null) {
			field.addAllowedPlayer(new UUID(uuidMostSigBits, uuidLeastSigBits), playerLastKnownName);
		}
	}
	
	protected void loadedAllowedClan(String locationWorld, int locationX, int locationY, int locationZ, String clan) {
		String fieldKey = generateFieldKey(locationWorld, locationX, locationY, locationZ);
		LandProtectionField field = fields.get(fieldKey);
		if(field != null) {
			field.addAllowedClan(clan);
		}
	}
	
	private void markInactiveField(LandProtectionField field) {

		// A limit of zero turns the check off.
		if(Configuration.removeInactiveFieldsAfterDays != 0) {
			long lastOnlineTime = field.getLastOwnerActivity();
			// Integer division gives whole days elapsed (86400000 ms per day), rounded down. With
			// a limit of 7, an owner last active 7.9 days ago gives 7 and is not marked, but 8.1
			// days gives 8 and is.
			if(((System.currentTimeMillis() - lastOnlineTime) / 86400000) > Configuration.removeInactiveFieldsAfterDays)
				markedFields.add(field);
		}
	}
	
	public List<LandProtectionField> getMarkedFields() {
		return markedFields;
	}
	
	private void setResults() {
		LandProtection.setLoadedFields(new ArrayList<LandProtectionField>(fields.values()));
	}
	
	private String generateFieldKey(String world, int x, int y, int z) {
		// For example, world "world" at 10, 64, -5 gives "world_10_64_-5".
		return world + "_" + x + "_" + y + "_" + z;
	}
}
