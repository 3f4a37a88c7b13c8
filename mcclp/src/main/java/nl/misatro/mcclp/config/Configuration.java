package nl.misatro.mcclp.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.misatro.mcclp.enums.DBMSType;
import nl.misatro.mcclp.utils.Util;

import org.bukkit.Material;

/**
 * Contains configuration values
 */
public class Configuration {
    public static boolean useDatabase;
    public static DBMSType dbmsType;
    public static String databaseIP;
    public static int databasePort;
    public static String databaseName;
    public static String databaseUser;
    public static String databasePassword;

    public static boolean debugging;

    public static boolean usePermissions;
    public static boolean useEconomy;

    /**
     * Land protection fields will always have this number of blocks around them free, so people cannot place things next to
     * fields and get around the radius restrictions.
     */
    public static int safetyBorder = 0;

    /**
     * Creates a backup every x hours
     */
    public static int createBackupAfterHours;

    /**
     * Maximum amount of backup files to be created. Will delete oldest when full.
     */
    public static int maximumAmountOfBackupsBeforeRemovingOldest;

    /**
     * Removes fields that haven't been used by their owner in the last x days.
     */
    public static int removeInactiveFieldsAfterDays;

    /**
     * Denotes the cutOffDistance value, derived from the largest field radius and the safety border.
     */
    public static int cutOffDistance = 0;

    public static int fieldRefundPercentage = 0;

    /**
     * Key = String identifier
     * Value = Field object
     */
    private static Map<String, FieldSettings> fieldSettings = new HashMap<>();

    /**
     * The worlds on which no fields can be created
     */
    public static List<String> blockedWorlds;

    /**
     * Remove all the settings
     */
    public static void reset() {
        fieldSettings.clear();
    }

    /**
     * Checks if the provided world name is in the blocked worlds-list.
     *
     * @param checkWorld
     * @return world is blocked
     */
    public static boolean isBlockedWorld(String checkWorld) {
        return blockedWorlds.contains(checkWorld.toLowerCase());
    }

    /**
     * Saves a new field block and his settings.
     *
     * @param material
     * @param metaData
     * @param radius
     * @param maxAmountOfFields
     * @param fieldName
     */
    public static void putFieldSettingsForMaterial(Material material, short metaData, int radius, int maxAmountOfFields, String fieldName) {
        putFieldSettingsForMaterial(material, metaData, radius, maxAmountOfFields, fieldName, 0);
    }

    /**
     * Saves a new field block and his settings
     *
     * @param material
     * @param metaData
     * @param radius
     * @param maxAmountOfFields
     * @param fieldName
     * @param price
     */
    public static void putFieldSettingsForMaterial(Material material, short metaData, int radius, int maxAmountOfFields, String fieldName, double price) {
        String identifier = Util.getMaterialName(material, metaData);

        fieldSettings.put(identifier,
            new FieldSettings(identifier, radius, maxAmountOfFields, fieldName, price)
        );
    }

    /**
     * Checks if the provided material has registered field settings.
     *
     * @param material
     * @param metaData
     * @return boolean present
     */
    public static boolean containsFieldSettingsForMaterial(Material material, short metaData) {
        String identifier = Util.getMaterialName(material, metaData);
        return containsFieldSettingsForIdentifier(identifier);
    }

    /**
     * Checks if the provided identifier has registered settings.
     *
     * @param identifier
     * @return boolean present
     */
    public static boolean containsFieldSettingsForIdentifier(String identifier) {
        return fieldSettings.containsKey(identifier);
    }

    /**
     * Returns the field settings for the specified Material, if any.
     *
     * @param material
     * @param metaData
     * @return FieldSettings settings
     */
    public static FieldSettings getFieldSettingsForMaterial(Material material, short metaData) {
        String identifier = Util.getMaterialName(material, metaData);
        return getFieldSettingsForIdentifier(identifier);
    }

    /**
     * Returns the field settings for the specified identifier, if any.
     *
     * @param identifier
     * @return FieldSettings settings
     */
    public static FieldSettings getFieldSettingsForIdentifier(String identifier) {
        return fieldSettings.get(identifier);
    }

    /**
     * Returns a list of all the FieldSettings.
     *
     * @return List<FieldSettings> list
     */
    public static List<FieldSettings> getFieldSettings() {
        List<FieldSettings> fieldSettingsList = new ArrayList<>();

        for (Map.Entry<String, FieldSettings> entry : fieldSettings.entrySet()) {
            fieldSettingsList.add(entry.getValue());
        }

        return fieldSettingsList;
    }


    /**
     * Calculates the cutOffDistance
     */
    public static void calculateCutOffDistance() {
        Set<Map.Entry<String, FieldSettings>> fieldEntries = fieldSettings.entrySet();

        int maxRadius = 0;
        for (Map.Entry<String, FieldSettings> entry : fieldEntries) {
            int radius = entry.getValue().getRadius();

            if (radius > maxRadius) {
                maxRadius = radius;
            }
        }

        int maxDistance = maxRadius * 2 + safetyBorder;

        // diagonal of a square with side maxDistance, rounded up
        cutOffDistance = (int) (Math.sqrt(Math.pow(maxDistance, 2) * 2) + 1);
    }
}
