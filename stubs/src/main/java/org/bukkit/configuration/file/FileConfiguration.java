// Stand-in of the Bukkit 1.12 API type org.bukkit.configuration.file.FileConfiguration for this
// project. Not the real Bukkit code.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

/**
 * A root configuration section that can be saved to and loaded from text.
 */
public abstract class FileConfiguration extends MemorySection {
    private FileConfigurationOptions options;

    public FileConfiguration() {
        super();
    }

    public FileConfigurationOptions options() {
        if (options == null) {
            options = new FileConfigurationOptions();
        }
        return options;
    }

    @Override
    protected boolean copiesDefaults() {
        return options().copyDefaults();
    }

    /** Writes saveToString() to the file as UTF-8, creating missing parent folders. */
    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            Files.createDirectories(parent.toPath());
        }
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public abstract String saveToString();

    /** Replaces the values (not the defaults) with those parsed from the text. */
    public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}
