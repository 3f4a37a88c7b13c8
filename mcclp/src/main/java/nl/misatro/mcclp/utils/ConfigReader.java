package nl.misatro.mcclp.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Reads values from config strings: "material-meta" item codes and comma-separated field settings,
 * by position.
 */
public class ConfigReader {

    /**
     * Gets the material data from a configuration string.
     *
     * @param string the configuration string.
     * @return the material as an integer.
     */
    public static int getMaterial(String string) {
        // Splits at the first "-", so "35-14" gives material 35 and "35" gives 35; a non-numeric
        // part throws NumberFormatException.
        boolean endsWithMeta = string.contains("-");
        if (endsWithMeta) {
            int materialEnd = string.indexOf("-");
            return Integer.valueOf(string.substring(0, materialEnd));
        }

        return Integer.valueOf(string);
    }

    /**
     * Gets the data from a configuration string.
     *
     * @param string the configuration string.
     * @return the data as a short, or 0 if none is given.
     */
    public static short getMeta(String string) {
        boolean endsWithMeta = string.contains("-");
        if (endsWithMeta) {
            int metaStart = string.indexOf("-") + 1;
            return Short.valueOf(string.substring(metaStart));
        }

        return 0;
    }

    /**
     * Returns the config values as a list.
     *
     * @param string the configuration string
     * @return a list of values.
     */
    public static List<String> getValues(String string) {
        // Commas and the spaces around them both separate, so "4 , 2,Farm" gives ["4", "2",
        // "Farm"]; the list is fixed-size.
        return Arrays.asList(string.split("\\s*,\\s*"));
    }

    /**
     * Gets the radius from the configuration string.
     *
     * @param values the list of string.
     * @return the radius as an integer.
     */
    public static int getRadius(List<String> values) {
        // Positions are radius 0, max fields 1, field name 2 and optional price 3; a missing
        // required entry throws IndexOutOfBoundsException.
        return Integer.valueOf(values.get(0));
    }

    /**
     * Gets the maximum amount of fields of this type.
     *
     * @param values the list of string.
     * @return the maximum amount as an integer.
     */
    public static int getMaxAmountOfFields(List<String> values) {
        return Integer.valueOf(values.get(1));
    }

    /**
     * Gets the playerfield name.
     *
     * @param values the list of string.
     * @return the fieldname as a string.
     */
    public static String getFieldName(List<String> values) {
        return values.get(2);
    }

    /**
     * Gets the price.
     *
     * @param values the list of string.
     * @return the price as a double, or 0 if none is given.
     */
    public static double getPrice(List<String> values) {
        // The price is the only optional entry, so a three-value line means a price of 0.
        if (values.size() > 3) {
            return Double.valueOf(values.get(3));
        }

        return 0;
    }

}
