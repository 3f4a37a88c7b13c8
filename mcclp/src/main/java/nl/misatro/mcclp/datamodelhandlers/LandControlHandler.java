package nl.misatro.mcclp.datamodelhandlers;

import java.util.List;
import java.util.UUID;

import nl.misatro.mcclp.Mcclp;
import nl.misatro.mcclp.config.Configuration;
import nl.misatro.mcclp.datamodel.LandProtection;
import nl.misatro.mcclp.datamodel.LandProtectionField;
import nl.misatro.mcclp.utils.Util;
import nl.riebie.mcclans.api.Clan;
import nl.riebie.mcclans.api.ClanPlayer;
import nl.riebie.mcclans.api.Clans;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * A field covers a square on X and Z around its center at every height. Its side is 2*radius+1
 * blocks.
 */
public class LandControlHandler {
	
	public LandControlHandler(){
		
	}

	/**
	 * Get landcontrolfield which is within radius at requested location
	 * @param location
	 * @return land control field at location, or null if there is none
	 */
	public LandProtectionField getLandControlFieldAtLocation(Location location){
		// Returns the first covering field in the order the lookup returns them. Fields beyond
		// cutOffDistance are not considered.
		List<LandProtectionField> landControlFieldsAroundLocation = LandProtection.getLandControlFieldsWithinRadius(location, Configuration.cutOffDistance);
		for(LandProtectionField landControlField : landControlFieldsAroundLocation){
			boolean isLocationInLandControlField = isLocationInLandControlField(location, landControlField);
			if(isLocationInLandControlField){
				return landControlField;
			}
		}
		return null;
	}
	/**
	 * Check if a location lies within the given land control field
	 * @param location
	 * @param landControlField
	 * @return true if location is within the field, false if not
	 */
	public boolean isLocationInLandControlField(Location location, LandProtectionField landControlField){
		// Bounds are inclusive: radius 5 centered at x=100 covers x 95 through 105, which is 11
		// blocks.
		boolean result = false;
		Location fieldLocation = landControlField.getLocation();
		int radius = landControlField.getFieldSettings().getRadius();
		Location fieldLowestCornerLocation = Util.addToLocation(fieldLocation, -radius, -radius);
		Location fieldHighestCornerLocation = Util.addToLocation(fieldLocation, radius, radius);
		
		if(isLocationInField(location, fieldLowestCornerLocation, fieldHighestCornerLocation)) result = true;
		
		return result;
	}
	
	/**
	 * Check if player is allowed to edit a block
	 * @return true if it is allowed,otherwise false
	 */
	public boolean isPlayerAllowedToEditBlock(Player player, Block block) {
		Location blockLocation = block.getLocation();
		return isPlayerAllowedToEditLocation(player,blockLocation);
	}
	
	/**
	 * Check if player is allowed to edit a location
	 * @return true if it is allowed,otherwise false
	 */
	public boolean isPlayerAllowedToEditLocation(Player player, Location location) {
		// Every field covering the location must grant access, through owner, allowed player or
		// allowed clan. A location with no covering field is always editable.
		List<LandProtectionField> fieldsInArea = LandProtection.getLandControlFieldsWithinRadius(location, Configuration.cutOffDistance);
		for(LandProtectionField fieldInArea:fieldsInArea){
			// get center coordinates field
			Location fieldLocation = fieldInArea.getLocation();
			// get radius of field
			int radius = fieldInArea.getFieldSettings().getRadius();
			// create lowest and highes corner location
			Location fieldLowestCornerLocation = Util.addToLocation(fieldLocation, -radius, -radius);
			Location fieldHighestCornerLocation = Util.addToLocation(fieldLocation, radius, radius);
			
			if(isLocationInField(location, fieldLowestCornerLocation, fieldHighestCornerLocation)){
				// this location is located within this land protection field
				if(!(fieldInArea.getOwnerUUID().equals(player.getUniqueId())||fieldInArea.containsAllowedPlayer(player.getUniqueId()))){
					// this field does not belong to this player, and this player is not acllowed to edit this field
					
					String clanTag = getPlayersClanTag(player.getUniqueId());
					// A null tag means no clan, so only owner and allowed-player grants apply. The
					// empty branch means this field allows the player, and the loop goes on to the
					// next field.
					if(clanTag!=null&&fieldInArea.containsAllowedClan(clanTag)){
						// this field does belong to a clan this player is a member of, and this player is allowed to edit this field
					} else return false;
				}
			}
		}
		return true;
	}
	

	/**
	 * Uses block coordinates, so fractional positions count as the block they fall in. Y is
	 * ignored.
	 */
	private boolean isLocationInField(Location blockLocation, Location fieldLowestCornerLocation, Location fieldHighestCornerLocation) {
		boolean result = false;

		int locationX = blockLocation.getBlockX();
		int locationZ = blockLocation.getBlockZ();
		
		int fieldLowestX = fieldLowestCornerLocation.getBlockX();
		int fieldLowestZ = fieldLowestCornerLocation.getBlockZ();
		
		int fieldHighestX = fieldHighestCornerLocation.getBlockX();
		int fieldHighestZ = fieldHighestCornerLocation.getBlockZ();
		
		if(fieldLowestX<=locationX && locationX<=fieldHighestX){
			if(fieldLowestZ<=locationZ&&locationZ<=fieldHighestZ){
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * Get tag of this players clan, return null if player is not in a clan
	 * @param uuid
	 * @return clan tag, or null
	 */
	public String getPlayersClanTag(UUID uuid){
		// Returns null when either the clan player or their clan is missing.
		String clanTag = null;	
		Clans clans = Mcclp.getMCClansAPI().getClansInstance();
		ClanPlayer clanPlayer = clans.getClanPlayer(uuid);
		if (clanPlayer != null) {
			Clan clan = clanPlayer.getClan();
			if (clan != null) {
				clanTag = clan.getTag();
			}
		}
		
		return clanTag;
	}
}
