// Stand-in of the Bukkit 1.12 API type org.bukkit.configuration.ConfigurationSection for this
// project. Not the real Bukkit code: only the members the plug-in and the stand-in server use.
package org.bukkit.configuration;

import java.util.Map;

/**
 * A section of a configuration: a map of keys to values or child sections. Paths use '.' to reach
 * nested sections, for example "GENERAL.debugging".
 */
public interface ConfigurationSection {

    /**
     * The values of this section. With deep false only the direct children (a child section as a
     * ConfigurationSection); with deep true every nested path as well. When the root copies
     * defaults, defaults missing from the values are included.
     */
    Map<String, Object> getValues(boolean deep);

    /** The value at the path, else its default, else null. */
    Object get(String path);

    /** Sets the value at the path, creating sections on the way; null removes it. */
    void set(String path, Object value);

    /** Creates an empty section at the path, replacing what was there, and returns it. */
    ConfigurationSection createSection(String path);

    /** The section at the path, or null when the values hold no section there. */
    ConfigurationSection getConfigurationSection(String path);

    /** Adds a default value in the root's defaults, at the path relative to this section. */
    void addDefault(String path, Object value);

    /** The string form of the value (or default) at the path, or null. */
    String getString(String path);

    /** The value (or default) at the path as an int, or 0 when it is not a number. */
    int getInt(String path);

    /** The value (or default) at the path as a boolean, or false when it is not a boolean. */
    boolean getBoolean(String path);
}
