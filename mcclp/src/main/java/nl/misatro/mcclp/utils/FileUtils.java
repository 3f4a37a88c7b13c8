package nl.misatro.mcclp.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    /**
     * Replaces to with a copy of from. A missing from is nothing to copy, as on the first save.
     */
    public static void copyFile(File from, File to) throws IOException {
        if (from.exists()) {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Deletes the folder with all it holds.
     */
    public static void removeFolder(File folder) {
        File[] files = folder.listFiles();

        if (files != null) {
            for (File file : files) {
                removeFolder(file);
            }
        }

        folder.delete();
    }

    /**
     * @return the newest entry of the folder, or null when it is missing or empty.
     */
    public static File getLastModifiedFileInFolder(File folder) {
        File lastModified = null;
        File[] files = folder.listFiles();

        if (files != null) {
            for (File file : files) {
                if (lastModified == null || file.lastModified() > lastModified.lastModified()) {
                    lastModified = file;
                }
            }
        }

        return lastModified;
    }
}
