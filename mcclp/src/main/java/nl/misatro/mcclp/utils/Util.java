package nl.misatro.mcclp.utils;

import java.util.UUID;

import nl.misatro.mcclp.Mcclp;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class Util {

    /**
     * Gets the full name of a material.
     *
     * @param material the material.
     * @param metaData the metaData of the material.
     * @return a string denoting what material it is.
     */
    public static String getMaterialName(Material material, short metaData) {
        // Joins the enum name and the data value, e.g. "WOOL:14".
        return material.toString() + ":" + metaData;
    }

    /**
     * Adds a certain amount of x and z to a location.
     *
     * @param location the location.
     * @param x        the x to add to location.
     * @param z        the z to add to location.
     * @return the new location.
     */
    public static Location addToLocation(Location location, double x, double z) {
        // Works on a clone so the caller's location is unchanged; y, world, yaw and pitch carry
        // over.
        Location newLocation = location.clone();

        newLocation.setX(location.getX() + x);
        newLocation.setZ(location.getZ() + z);
        return newLocation;
    }

    /**
     * Returns null when the name is not in the UUID cache or that player is offline.
     */
    public static Player getPlayerFromName(String playerName) {
        UUID uuid = Mcclp.getPlugin().getUUIDCacher().getByName(playerName);
        if (uuid != null) {
            return Bukkit.getPlayer(uuid);
        }

        return null;
    }

}
