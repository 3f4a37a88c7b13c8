/*
 * JUnit tests of the listing, access, flag, change-owner and admin commands, run through
 * StandInHarness. Before each test, A joins, turns place mode on and places a field at 0 64 0; B
 * is online with no access. Assertions match either single chat lines or, through text, several
 * lines at once with the table padding collapsed. The admin tests edit config.yml on disk and
 * reload it, and one of them reads the XML that the backup command writes.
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
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The /field listing, access, flag, change-owner and admin commands, through the stand-in server.
 * A owns a field at 0 64 0; A and B stand in it.
 */
class FieldCommandsTest {
    /**
     * This reply goes to a player who is neither the owner nor an op when they try to change or
     * view a field's properties.
     */
    private static final String NO_PROPERTY_ACCESS = "You do not have access to the properties of this Example Grass Field";

    @TempDir
    Path dir;
    StandInHarness server;

    @BeforeEach
    void placeFieldOfA() {
        server = StandInHarness.start(dir);
        server.runAll("join A", "join B", "as A /field on", "place A 0 64 0 2");
    }

    @AfterEach
    void stop() {
        server.close();
    }

    @Test
    void listShowsTheFieldTypes() {
        // text collapses the column padding, so the whole list row can be matched as one string.
        assertTrue(text(server.run("as A /field list")).contains("[A] Example Grass Field GRASS:0 10 2 0.0"));
    }

    @Test
    void meShowsOnlyOwnFields() {
        // A places a second field, and B places a third after turning on place mode; A's me list
        // must not show B's field.
        server.runAll("place A 30 64 0 2", "as B /field on", "place B 60 64 0 2");
        String me = text(server.run("as A /field me"));
        // The two rows must come in this order, the field at X:0 before the one at X:30.
        assertTrue(me.contains("[A] Example Grass Field X:0 Y:64 Z:0 world 2/2\n[A] Example Grass Field X:30 Y:64 Z:0 world 2/2"));
        assertFalse(me.contains("X:60"));
    }

    @Test
    void infoShowsTheFieldStoodIn() {
        // No field covers 30 64 0 in this test; 3 70 3, six blocks above and three across from A's
        // field block, still counts as inside it.
        server.run("tp A 30 64 0");
        assertTrue(server.run("as A /field info").contains("[A] No Land Protection Field found in the area"));
        server.run("tp A 3 70 3");
        assertTrue(text(server.run("as A /field info"))
                .contains("[A] Owner: A\n[A] Location: X:0 Y:64 Z:0 world\n[A] Explosions: OFF"));
    }

    @Test
    void accessListsTheOwnerClansAndPlayers() {
        server.runAll("as A /field add B", "as A /field add c:Red");
        // The clan was added as c:Red but is listed as c:red. Clans come before players, and an
        // empty line separates the owner from the list.
        assertTrue(text(server.run("as A /field access")).contains("[A] Owner: A\n[A]\n[A] Access list:\n[A] c:red\n[A] B"));
    }

    @Test
    void addAndRemoveGiveAndTakeAccess() {
        List<String> added = server.run("as A /field add B");
        assertTrue(added.contains("[A] Access to Example Grass Field added for: B"));
        assertTrue(added.contains("[B] You have been given access to the field Example Grass Field located at X:0 Y:64 Z:0 world"));
        // 3 64 3 is inside the field. last picks the harness's result line for the break: broken
        // once B is added, cancelled again after removal.
        assertTrue(last(server.run("break B 3 64 3")).startsWith("break B 3 64 3: broken"));
        assertTrue(server.run("as A /field remove B").contains("[A] Access to Example Grass Field removed for: B"));
        assertEquals("break B 3 64 3: cancelled", last(server.run("break B 3 64 3")));

        // The same cycle for a clan: C joins clan Red and gets access only through that clan.
        server.runAll("join C", "clan C Red");
        assertTrue(server.run("as A /field add c:Red").contains("[A] Access to Example Grass Field added for: Red"));
        assertTrue(last(server.run("break C 3 64 3")).startsWith("break C 3 64 3: broken"));
        assertTrue(server.run("as A /field remove c:Red").contains("[A] Access to Example Grass Field removed for: Red"));
        assertEquals("break C 3 64 3: cancelled", last(server.run("break C 3 64 3")));
    }

    @Test
    void addAndRemoveSayWhenNothingChanges() {
        // Removing an entry that is absent, or adding one a second time, reports that nothing
        // changed. A name that no joined player has fails for both add and remove.
        assertTrue(server.run("as A /field remove B").contains("[A] Player B already has no access to Example Grass Field"));
        assertTrue(server.run("as A /field remove c:red").contains("[A] Clan red already has no access to Example Grass Field"));
        server.runAll("as A /field add B", "as A /field add c:red");
        assertTrue(server.run("as A /field add B").contains("[A] Player B already has access to Example Grass Field"));
        assertTrue(server.run("as A /field add c:red").contains("[A] Clan red already has access to Example Grass Field"));
        assertTrue(server.run("as A /field add Zed").contains("[A] Cannot find player Zed"));
        assertTrue(server.run("as A /field remove Zed").contains("[A] Cannot find player Zed"));
    }

    @Test
    void explosionsFlagIsToggledByOwnerOrAdminOnly() {
        // B stands in the field without access, so the flag stays as it is.
        assertTrue(server.run("as B /field flag explosions toggle").contains("[B] " + NO_PROPERTY_ACCESS));
        assertTrue(server.run("as A /field flag explosions toggle")
                .contains("[A] Field property updated for this Example Grass Field"));
        assertTrue(text(server.run("as A /field info")).contains("[A] Explosions: ON"));

        // C is an op but not the owner, and C's toggle turns explosions back off.
        server.runAll("join C", "op C");
        assertTrue(server.run("as C /field flag explosions toggle")
                .contains("[C] Field property updated for this Example Grass Field"));
        assertTrue(text(server.run("as A /field info")).contains("[A] Explosions: OFF"));
    }

    @Test
    void changeOwnerNeedsTheNewOwnerInTheField() {
        // 50 64 50 is outside A's field, so the transfer is refused; at 5 64 5 B is inside, the
        // transfer goes through, and both players are told.
        server.run("tp B 50 64 50");
        assertTrue(server.run("as A /field changeowner B")
                .contains("[A] The new owner needs to stand in this Example Grass Field while you transfer ownership"));
        server.run("tp B 5 64 5");
        List<String> changed = server.run("as A /field changeowner B");
        assertTrue(changed.contains("[A] B is now the new owner of this Example Grass Field"));
        assertTrue(changed.contains("[B] B is now the new owner of this Example Grass Field"));
        assertTrue(text(server.run("as B /field info")).contains("[B] Owner: B"));
        // After the transfer, A is no longer the owner and loses access to info for this field.
        assertTrue(server.run("as A /field info").contains("[A] " + NO_PROPERTY_ACCESS));
    }

    @Test
    void adminListCreateAndDestroy() {
        // The console runs admin list without op; each row shows block type and data, then the
        // owner, then the location.
        assertTrue(text(server.run("/field admin list")).contains("[CONSOLE] GRASS:0 A X:0 Y:64 Z:0 world"));
        // admin create uses the block in C's main hand and C's own position, so the new field is
        // made at 40 64 40 and given to B.
        server.runAll("join C", "op C", "tp C 40 64 40", "hold C 2");
        assertTrue(server.run("as C /field admin create B").contains("[C] Example Grass Field placed"));
        assertTrue(text(server.run("as C /field admin list")).contains("[C] GRASS:0 B X:40 Y:64 Z:40 world"));

        // destroy removes the field that C stands in, so the console list no longer shows X:40.
        assertTrue(server.run("as C /field admin destroy").contains("[C] Successfully removed Land Protection Field"));
        assertFalse(text(server.run("/field admin list")).contains("X:40"));
    }

    @Test
    void adminCreateTakesTheDataOfTheHeldBlock() throws IOException {
        Path config = dir.resolve("plugins/MCClansLandProtection/config.yml");
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // Adds a field type for block 35 with data 14 under FIELDS. admin create copies the held
        // item's durability into the block data, which is how this type is matched rather than the
        // type for data 0.
        Files.write(config, text.replace("FIELDS:\n", "FIELDS:\n  35-14: 5, 2, Red Wool Field\n").getBytes(StandardCharsets.UTF_8));
        // The reload comes before create, so the new type is known when C places it.
        server.runAll("/field admin reload", "join C", "op C", "tp C 40 64 40", "hold C 35:14");
        assertTrue(server.run("as C /field admin create B").contains("[C] Red Wool Field placed"));
    }

    @Test
    void adminReloadAndBackupFromTheConsole() throws IOException {
        Path config = dir.resolve("plugins/MCClansLandProtection/config.yml");
        String settings = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // Renaming the example field in config.yml and reloading changes the name the list shows,
        // without a restart.
        Files.write(config, settings.replace("Example Grass Field", "Lawn").getBytes(StandardCharsets.UTF_8));
        assertTrue(server.run("/field admin reload").contains("[CONSOLE] Configuration reloaded"));
        assertTrue(text(server.run("/field list")).contains("[CONSOLE] Lawn GRASS:0"));

        assertTrue(server.run("/field admin backup").contains("[CONSOLE] System backup initiated"));
        // backedUpFields reads fields.xml from every folder under data/backup, so this check does
        // not depend on the backup folder's name.
        assertTrue(backedUpFields().contains("<ownerLastKnownName>A</ownerLastKnownName>"));
    }

    @Test
    void adminCommandsAreRefusedToNonOps() {
        // Each admin sub-command is refused to A, who is not an op; the command is the assertion
        // message, so a failure names it.
        String[] commands = {"list", "create B", "destroy", "reload", "backup"};
        for (String command : commands) {
            assertTrue(server.run("as A /field admin " + command)
                    .contains("[A] You do not have permission to use this command"), command);
        }
    }

    /** The lines as one text, runs of spaces (table padding) made one. */
    private static String text(List<String> lines) {
        // Tables pad their columns with spaces, so collapsing each run of spaces to one lets a row
        // be matched without knowing column widths.
        return String.join("\n", lines).replaceAll(" +", " ");
    }

    private static String last(List<String> lines) {
        // For a harness command, the last line is the harness's own result line, such as "break B
        // 3 64 3: cancelled".
        return lines.get(lines.size() - 1);
    }

    /** The fields.xml of every backup folder, one after another. */
    private String backedUpFields() throws IOException {
        StringBuilder all = new StringBuilder();
        // newDirectoryStream throws when data/backup is missing, which fails the test; the try
        // closes the stream.
        try (DirectoryStream<Path> backups = Files.newDirectoryStream(dir.resolve("plugins/MCClansLandProtection/data/backup"))) {
            for (Path backup : backups) {
                all.append(new String(Files.readAllBytes(backup.resolve("fields.xml")), StandardCharsets.UTF_8));
            }
        }
        return all.toString();
    }
}
