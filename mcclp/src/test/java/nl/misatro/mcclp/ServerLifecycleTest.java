/*
 * Checks what a server start, stop and restart do with files. Start writes the default config.yml,
 * loads the XML data and makes a dated backup folder. Stop saves the fields, access lists and
 * flags to data/recent, and start loads them back. Backups past the maximum are removed oldest
 * first. At start, fields whose owner has been inactive too long are removed, using each field's
 * lastOwnerActivity. Some tests write config files before start or edit fields.xml between stop
 * and restart, so that order matters.
 */
package nl.misatro.mcclp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Enable, disable, backups and inactive fields, through the stand-in server.
 */
class ServerLifecycleTest {
    /**
     * The three data files expected in data/recent and in each backup folder.
     */
    private static final String[] XML_FILES = {"fields.xml", "allowedPlayers.xml", "allowedClans.xml"};
    /**
     * Captures the millisecond value of a saved field's lastOwnerActivity.
     */
    private static final Pattern ACTIVITY = Pattern.compile("<lastOwnerActivity>(\\d+)</lastOwnerActivity>");

    @TempDir
    Path dir;
    StandInHarness server;

    @AfterEach
    void stop() {
        // The server is still null if a test failed before starting it.
        if (server != null) {
            server.close();
        }
    }

    @Test
    void enableWritesDefaultsLoadsXmlAndRegistersCommandListenersAndBackup() throws IOException {
        server = StandInHarness.start(dir);

        String config = read(pluginFile("config.yml"));
        for (String line : new String[] {"GENERAL:", "  debugging: false", "  use-permissions: false",
                "  use-economy: false", "  remove-inactive-fields-after-days: 60", "  safety-border-size: 5",
                "  field-refund-percentage: 80", "  blocked-worlds: ''", "  create-backup-after-hours: 24",
                "  maximum-amount-of-backups-before-removing-oldest: 14", "FIELDS:",
                "  2-0: 10, 2, Example Grass Field, 5", "DATABASE SETTINGS:", "  use-database: false",
                "  dbms-type: mysql", "  database-server-port: 3306", "  database-server: localhost",
                "  database-name: database_name", "  database-server-user: user",
                "  database-server-password: password", "COMMAND ALIASES:", "  /f: /field"}) {
            // Requiring a newline after each line makes it match a whole line ending there, not
            // just a prefix such as "  /f".
            assertTrue(config.contains(line + "\n"), line);
        }
        assertTrue(server.log().contains("[INFO] [MCClansLandProtection] Starting load from xml..."));
        server.run("join A");
        assertTrue(server.run("as A /field").contains("[A] For all commands type /field help"));
        server.run("as A /field on");
        assertTrue(server.run("place A 0 64 0 2").contains("[A] Example Grass Field placed"));
        // One dated backup folder exists after start, named year-month-day_hour-minute-second.
        List<String> backups = backups();
        assertEquals(1, backups.size());
        assertTrue(backups.get(0).matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d"), backups.get(0));
        assertTrue(Files.exists(pluginFile("data/backup/" + backups.get(0) + "/fields.xml")));
    }

    @Test
    void stopSavesAndStartLoadsFieldAccessListAndFlag() throws IOException {
        server = StandInHarness.start(dir);
        server.runAll("join A", "join B", "as A /field on", "place A 0 64 0 2", "as A /field add B",
                "as A /field add c:red", "as A /field flag explosions toggle");
        // Stop saves the data, which the restart later loads.
        server.stop();
        for (String file : XML_FILES) {
            assertTrue(Files.exists(pluginFile("data/recent/" + file)), file);
        }
        // An empty list means no file under data is still held open after saving.
        assertEquals(new ArrayList<String>(), openFilesIn(pluginFile("data")));

        server.restart();
        server.runAll("join A", "join C");
        assertTrue(server.run("as A /field info").contains("[A] Explosions:     ON"));
        List<String> access = server.run("as A /field access");
        // Both the clan entry and the player entry are restored.
        assertTrue(access.contains("[A] c:red"));
        assertTrue(access.contains("[A] B"));
        // C is not in clan red, so the restored clan access does not cover C.
        assertTrue(server.run("break C 3 64 3").contains("break C 3 64 3: cancelled"));
    }

    @Test
    void adminBackupMakesANewFolderAndTheOldestIsRemovedPastTheMaximum() throws IOException {
        // Only the backup maximum is set, so with the old folder and the new one from the command
        // the maximum of 2 is already reached.
        writeConfig("GENERAL:\n  maximum-amount-of-backups-before-removing-oldest: 2\n");
        Path old = pluginFile("data/backup/2000-01-01_00-00-00");
        Files.createDirectories(old);
        Files.write(old.resolve("fields.xml"), "<fields></fields>".getBytes(StandardCharsets.UTF_8));
        // The timestamp matches the folder's name, so the folder is oldest by modification time as
        // well as by name.
        assertTrue(old.toFile().setLastModified(946684800000L));
        server = StandInHarness.start(dir);
        // before holds whatever start left, so removing it from after leaves exactly the folder
        // the command made.
        List<String> before = backups();

        assertTrue(server.run("/field admin backup").contains("[CONSOLE] System backup initiated"));
        List<String> after = backups();
        assertEquals(2, after.size());
        assertFalse(after.contains("2000-01-01_00-00-00"));
        after.removeAll(before);
        assertEquals(1, after.size());
        for (String file : XML_FILES) {
            assertTrue(Files.exists(pluginFile("data/backup/" + after.get(0) + "/" + file)), file);
        }
    }

    @Test
    void fieldInactiveLongerThanTheSettingIsRemovedAtStart() throws IOException {
        server = StandInHarness.start(dir);
        server.runAll("join A", "as A /field on", "place A 0 64 0 2");
        server.stop();
        // 59 days is under the default limit of 60, so the field survives the restart.
        setLastOwnerActivity(daysAgo(59));
        server.restart();
        server.run("join B");
        assertTrue(server.run("break B 3 64 3").contains("break B 3 64 3: cancelled"));

        server.stop();
        // 61 days is past the limit, so the field is removed at start and B's break succeeds.
        setLastOwnerActivity(daysAgo(61));
        server.restart();
        server.run("join B");
        assertTrue(server.run("break B 3 64 3").contains("break B 3 64 3: broken (was AIR:0)"));
    }

    @Test
    void removeInactiveFieldsAfterZeroDaysKeepsOldFields() throws IOException {
        // A limit of 0 turns removal off, so even 400 days of inactivity keeps the field.
        writeConfig("GENERAL:\n  remove-inactive-fields-after-days: 0\n");
        server = StandInHarness.start(dir);
        server.runAll("join A", "as A /field on", "place A 0 64 0 2");
        server.stop();
        setLastOwnerActivity(daysAgo(400));
        server.restart();
        server.run("join B");
        assertTrue(server.run("break B 3 64 3").contains("break B 3 64 3: cancelled"));
    }

    @Test
    void quitGivesTheOwnersFieldsTheCurrentTimeAsLastActivity() throws IOException {
        server = StandInHarness.start(dir);
        server.runAll("join A", "as A /field on", "place A 0 64 0 2");
        server.stop();
        setLastOwnerActivity(daysAgo(10));
        server.restart();
        // Taken before the join and quit, so the saved activity must be at least this value.
        long beforeQuit = System.currentTimeMillis();
        server.runAll("join A", "quit A");
        server.stop();

        Matcher activity = ACTIVITY.matcher(read(pluginFile("data/recent/fields.xml")));
        assertTrue(activity.find());
        // Only the first field in the file is checked, and this test saves just one.
        assertTrue(Long.parseLong(activity.group(1)) >= beforeQuit);
    }

    private Path pluginFile(String path) {
        return dir.resolve("plugins/MCClansLandProtection/" + path);
    }

    /** The files below the folder that this process still holds open (Linux: /proc/self/fd). */
    private static List<String> openFilesIn(Path folder) throws IOException {
        List<String> open = new ArrayList<String>();
        // Each entry under /proc/self/fd is a symbolic link to a file this process has open. This
        // works only where /proc exists.
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                try {
                    Path target = Files.readSymbolicLink(descriptor);
                    // toRealPath resolves links in the temporary folder's path, so the prefix test
                    // compares like with like against the kernel's resolved targets.
                    if (target.startsWith(folder.toRealPath())) {
                        open.add(target.toString());
                    }
                } catch (IOException closedMeanwhile) {
                    // closed since the listing was read
                }
            }
        }
        return open;
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    private void writeConfig(String yaml) throws IOException {
        Files.createDirectories(pluginFile(""));
        Files.write(pluginFile("config.yml"), yaml.getBytes(StandardCharsets.UTF_8));
    }

    private List<String> backups() {
        String[] names = pluginFile("data/backup").toFile().list();
        // list returns null when the backup folder does not exist yet.
        return names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
    }

    private static long daysAgo(int days) {
        // The long literal keeps the multiplication in long. Each day is 86 400 000 ms, so 61 days
        // is 5 270 400 000.
        return System.currentTimeMillis() - days * 86400000L;
    }

    /** Gives the (one) saved field this last owner activity, as if saved that long ago. */
    private void setLastOwnerActivity(long millis) throws IOException {
        Path fields = pluginFile("data/recent/fields.xml");
        // Replaces every lastOwnerActivity element, so with several fields all would get the same
        // time.
        String xml = ACTIVITY.matcher(read(fields)).replaceAll("<lastOwnerActivity>" + millis + "</lastOwnerActivity>");
        Files.write(fields, xml.getBytes(StandardCharsets.UTF_8));
    }
}
