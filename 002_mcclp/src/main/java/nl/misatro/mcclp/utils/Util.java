package nl.misatro.mcclp.utils;

import java.util.UUID;

import nl.misatro.mcclp.Mcclp;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class Util {

	/**
	 * Function that returns string representation of a material in the form of MATERIAL:METADATA.
	 * 
	 * @param material to represent
	 * @param metaData of the material
	 * @return the material name followed by a colon and the metadata
	 */
    public static String getMaterialName(Material material, short metaData) {
        // For example, STONE with metadata 1 gives "STONE:1".
        return material.toString()+':'+metaData;
    }
    
    public static Location addToLocation(Location location, double x, double z) {
    	// Works on a clone so the caller's location is left unchanged; Y, yaw and pitch are kept.
    	Location newLocation = location.clone();    	
    	newLocation.setX(location.getX()+x);
    	newLocation.setZ(location.getZ()+z);
    	
    	return newLocation;
    }
    
    /**
     * Find player instance by playername. Returns null if player is not found.
     * 
     * @param playerName of player to find
     * @return player instance or null if not found
     */
    public static Player getPlayerFromName(String playerName) {
    	// The name is resolved through the plugin's UUID cache, so the result is null for names it
    	// does not know and for offline players.
    	UUID uuid = Mcclp.getPlugin().getUUIDCacher().getByName(playerName);
    	Player searchedPlayer = null;
    	
    	if(uuid != null) {
    		searchedPlayer = Bukkit.getPlayer(uuid);
    	}    	

    	return searchedPlayer;
    }
}
