// Stand-in of the Bukkit 1.12 API type org.bukkit.configuration.file.FileConfigurationOptions for
// this project. Not the real Bukkit code: only the copyDefaults option.
package org.bukkit.configuration.file;

/**
 * Options of a FileConfiguration.
 */
public class FileConfigurationOptions {
    private boolean copyDefaults = false;

    protected FileConfigurationOptions() {
    }

    /** Whether defaults missing from the values are included in getValues and in a saved file. */
    public boolean copyDefaults() {
        return copyDefaults;
    }

    public FileConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }
}
