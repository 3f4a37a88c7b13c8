/*
 * One protected location with its owner, last owner activity, field settings, explosion flag, and
 * allowed players and clans. Each setter, and each add or remove of an allowed player or clan,
 * changes memory and then forwards the change to TaskForwarder. Clan tags are lowercased on every
 * add, remove and lookup, so matching ignores case. The getters for the allowed lists return
 * copies.
 */
package nl.misatro.mcclp.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nl.misatro.mcclp.config.Configuration;
import nl.misatro.mcclp.config.FieldSettings;
import nl.misatro.mcclp.database.TaskForwarder;
import nl.misatro.mcclp.settings.CommandPermission;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class LandProtectionField {

	private Location location;
	private UUID ownerUUID;
	private long lastOwnerActivity;
	private String ownerLastKnownName;
	private String fieldIdentifier;
	/**
	 * Starts false unless set after construction.
	 */
	private boolean explosionsEnabled = false;
	private FieldSettings fieldSettings;
	/**
	 * Keyed by UUID, so adding the same player again replaces the stored name.
	 */
	private Map<UUID, AllowedPlayer> allowedPlayers = new HashMap<UUID, AllowedPlayer>();
	/**
	 * A list, so adding a tag twice stores it twice and one removal drops one copy.
	 */
	private List<String> allowedClans = new ArrayList<String>();
	
	public LandProtectionField(Location location, UUID ownerUUID, long lastOwnerActivity, String ownerName, String fieldIdentifier) {
		this.location = location;
		this.ownerUUID = ownerUUID;
		this.lastOwnerActivity = lastOwnerActivity;
		ownerLastKnownName = ownerName;
		this.fieldIdentifier = fieldIdentifier;
		// Settings are looked up from the identifier here. The other constructor does the reverse:
		// it takes the settings and reads the identifier from them.
		fieldSettings = Configuration.getFieldSettingsForIdentifier(fieldIdentifier);
	}
	
	public LandProtectionField(Location location, UUID ownerUUID, long lastOwnerActivity, String ownerName, FieldSettings fieldSettings) {
		this.location = location;
		this.ownerUUID = ownerUUID;
		this.lastOwnerActivity = lastOwnerActivity;
		ownerLastKnownName = ownerName;
		fieldIdentifier = fieldSettings.getIdentifier();
		this.fieldSettings = fieldSettings;
	}
	
	public Location getLocation() {
		return location;
	}
	
	public void setNewOwner(UUID newOwnerUUID, String newOwnerLastKnownName) {
		this.ownerUUID = newOwnerUUID;
		this.ownerLastKnownName = newOwnerLastKnownName;
		
		TaskForwarder.sendUpdateField(this);
	}
	
	public String getOwnerName() {
		Player player = Bukkit.getPlayer(ownerUUID);
		// Refreshes the cached name while the owner is online; otherwise the last stored name is
		// returned.
		if(player != null) ownerLastKnownName = player.getName();
		
		return ownerLastKnownName;
	}
	
	public UUID getOwnerUUID() {
		return ownerUUID;
	}
	
	public void setLastOwnerActivity(long timeStamp) {
		lastOwnerActivity = timeStamp;
		TaskForwarder.sendUpdateField(this);
	}
	
	public long getLastOwnerActivity() {
		return lastOwnerActivity;
	}
	
	public String getFieldIdentifier() {
		return fieldIdentifier;
	}
	
	public FieldSettings getFieldSettings() {
		return fieldSettings;
	}
	
	public boolean isExplosionsEnabled() {
		return explosionsEnabled;
	}
	
	public void setExplosionsEnabled(boolean explosionsEnabled) {
		this.explosionsEnabled = explosionsEnabled;
		TaskForwarder.sendUpdateField(this);
	}
	
	public boolean isPlayerAllowedToModifyProperties(Player player) {
		UUID playerUUID = player.getUniqueId();
		
		// Allowed when the player owns the field, holds the admin permission, or is an operator.
		if(!playerUUID.equals(getOwnerUUID()) && !player.hasPermission(CommandPermission.ADMIN.getName()) && !player.isOp())
			return false;
		
		return true;
	}
	
	public boolean containsAllowedPlayer(UUID uuid) {
		return allowedPlayers.containsKey(uuid);
	}
	
	public void addAllowedPlayer(UUID uuid, String name) {
		allowedPlayers.put(uuid, new AllowedPlayer(uuid, name));
		TaskForwarder.sendInsertAllowedPlayer(location, uuid, name);
	}
	
	public void removeAllowedPlayer(UUID uuid) {
		allowedPlayers.remove(uuid);
		TaskForwarder.sendDeleteAllowedPlayer(location, uuid);
	}
	
	public boolean containsAllowedClan(String clanTag) {
		// "ABC" and "abc" both match a stored "abc".
		return allowedClans.contains(clanTag.toLowerCase());
	}
	
	public void addAllowedClan(String clanTag) {
		allowedClans.add(clanTag.toLowerCase());
		TaskForwarder.sendInsertAllowedClan(location, clanTag.toLowerCase());
	}
	
	public void removeAllowedClan(String clanTag) {
		allowedClans.remove(clanTag.toLowerCase());
		TaskForwarder.sendDeleteAllowedClan(location, clanTag.toLowerCase());
	}
	
	public List<AllowedPlayer> getAllowedPlayers() {
		// Copies, so callers may loop over them while entries are added or removed.
		return new ArrayList<AllowedPlayer>(allowedPlayers.values());
	}
	
	public List<String> getAllowedClans() {
		return new ArrayList<String>(allowedClans);
	}
}
