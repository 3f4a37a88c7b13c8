/*
 * Holds the server's protection fields and per-player data in static state. Each field addition or
 * removal is forwarded to TaskForwarder, so storage follows memory. Lookups scan the whole field
 * list. After a load, setLoadedFields replaces the list as a whole.
 */
package nl.misatro.mcclp.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nl.misatro.mcclp.database.TaskForwarder;
import nl.misatro.mcclp.utils.Util;

import org.bukkit.Location;
import org.bukkit.Material;

public class LandProtection {

	private static List<LandProtectionField> fields = new ArrayList<LandProtectionField>();
	private static Map<UUID, PlayerData> playerDatas = new HashMap<UUID, PlayerData>();
	
	public static PlayerData createPlayerData(UUID uuid) {
		PlayerData playerData = new PlayerData(uuid);
		// Replaces any data already stored for the same UUID.
		playerDatas.put(uuid, playerData);
		
		return playerData;
	}
	
	public static PlayerData getPlayerData(UUID uuid) {
		return playerDatas.get(uuid);
	}
	
	public static int getAmountOfFields(UUID playerUUID, Material material, short metaData) {
		String fieldIdentifier = Util.getMaterialName(material, metaData);
		
		return getAmountOfFields(playerUUID, fieldIdentifier);
	}
	
	public static int getAmountOfFields(UUID playerUUID, String fieldIdentifier) {
		
		// Counts only fields that match both the owner and the identifier.
		int count = 0;
		for(LandProtectionField field : fields)
			if(field.getOwnerUUID().equals(playerUUID) && field.getFieldIdentifier().equals(fieldIdentifier))
				count++;
		
		return count;
	}
	
	public static List<LandProtectionField> getFieldsForPlayer(UUID playerUUID) {
		List<LandProtectionField> playerFields = new ArrayList<LandProtectionField>();
		
		for(LandProtectionField field : fields)
			if(field.getOwnerUUID().equals(playerUUID))
				playerFields.add(field);
				
		return playerFields;
	}
	
	public static List<LandProtectionField> getLandControlFieldsWithinRadius(Location location, int radius) {
		List<LandProtectionField> tempFields = new ArrayList<LandProtectionField>();
		
		// Distance is measured on X and Z only, ignoring height, and must be strictly less than
		// the radius. A field 3 and 4 blocks away (distance 5) is left out at radius 5 and
		// included at radius 6.
		for(LandProtectionField field : fields)
			if(field.getLocation().getWorld().equals(location.getWorld()) && Math.hypot(field.getLocation().getX() - location.getX(), field.getLocation().getZ() - location.getZ()) < radius)
				tempFields.add(field);
		
		return tempFields;
	}
	
	public static void addLandControlField(LandProtectionField field) {
		fields.add(field);
		TaskForwarder.sendInsertField(field);
	}
	
	public static void removeLandControlField(LandProtectionField field) {
		
		// Allowed player and clan rows are deleted before the field itself.
		List<AllowedPlayer> allowedPlayers = field.getAllowedPlayers();
		for(AllowedPlayer allowedPlayer : allowedPlayers)
			TaskForwarder.sendDeleteAllowedPlayer(field.getLocation(), allowedPlayer.getUuid());
		
		List<String> allowedClans = field.getAllowedClans();
		for(String allowedClan : allowedClans)
			TaskForwarder.sendDeleteAllowedClan(field.getLocation(), allowedClan);
		
		fields.remove(field);
		TaskForwarder.sendDeleteField(field);
	}
	
	public static List<LandProtectionField> getLandControlFields() {
		// Returns a copy, so callers such as DataSaver can iterate while fields are added or
		// removed.
		return new ArrayList<LandProtectionField>(fields);
	}
	
	public static void setLoadedFields(List<LandProtectionField> loadedFields) {
		// Keeps the given list itself rather than a copy.
		fields = loadedFields;
	}
}
