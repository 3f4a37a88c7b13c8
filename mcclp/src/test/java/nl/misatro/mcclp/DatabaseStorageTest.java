package nl.misatro.mcclp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Database storage against the MariaDB that .ci/run starts: database mcclp, user mcclp, password
 * mcclp on 127.0.0.1:3306.
 */
class DatabaseStorageTest {
    static final String URL = "jdbc:mysql://127.0.0.1:3306/mcclp";

    @TempDir
    Path dir;
    StandInHarness server;
    Connection connection;

    @BeforeEach
    void emptyDatabase() throws Exception {
        connection = DriverManager.getConnection(URL, "mcclp", "mcclp");
        try (Statement statement = connection.createStatement()) {
            // IF EXISTS keeps this from failing when a table is already absent, so every test
            // begins with none of the three tables.
            statement.execute("DROP TABLE IF EXISTS mcclp_fields, mcclp_allowed_players, mcclp_allowed_clans");
        }
    }

    @AfterEach
    void stop() throws Exception {
        // server is still null when a test fails before startWithDatabase finishes.
        if (server != null) {
            server.close();
        }
        connection.close();
    }

    void startWithDatabase(String type, String password) throws Exception {
        // The file is written before start, so the plugin reads these settings on its first load.
        File config = dir.resolve("plugins/MCClansLandProtection/config.yml").toFile();
        config.getParentFile().mkdirs();
        // Only the DATABASE SETTINGS section is written. The type and the password vary by test,
        // which reaches the unrecognised-type path and the failed-connection path.
        Files.write(config.toPath(), ("DATABASE SETTINGS:\n  use-database: true\n  dbms-type: " + type
                + "\n  database-server: 127.0.0.1\n  database-server-port: 3306\n  database-name: mcclp\n"
                + "  database-server-user: mcclp\n  database-server-password: " + password + "\n")
                .getBytes(StandardCharsets.UTF_8));
        server = StandInHarness.start(dir);
    }

    String rows(String query) throws Exception {
        StringBuilder rows = new StringBuilder();
        try (Statement statement = connection.createStatement(); ResultSet result = statement.executeQuery(query)) {
            while (result.next()) {
                // Only the first column of each row is kept, each followed by a semicolon; rows 0
                // and 100 give "0;100;".
                rows.append(result.getString(1)).append(';');
            }
        }
        return rows.toString();
    }

    String awaitRows(String query, String expected) throws Exception {
        // Polls up to 50 times at 100 ms, about five seconds, because rows appear only after the
        // updater thread runs. The final read is returned either way, so a timeout shows up as a
        // failed assertEquals with the actual rows.
        for (int i = 0; i < 50 && !rows(query).equals(expected); i++) {
            Thread.sleep(100);
        }
        return rows(query);
    }

    @Test
    void fieldIsStoredWhileRunningAndLoadedAfterRestart() throws Exception {
        startWithDatabase("mysql", "mcclp");
        // B gets access by name, and blue and it's as clans; the apostrophe in it's checks that
        // values travel as bound parameters. The expected clan rows also include red, the clan
        // that A joins.
        server.runAll("join A", "join B", "join C", "clan A red", "as A /field on", "place A 0 64 0 2",
                "as A /field add B", "as A /field add c:blue", "as A /field add c:it's",
                "as A /field flag explosions toggle");

        // explosions_enabled holds '1' or '0', as Query.value writes booleans.
        assertEquals("A;", awaitRows("SELECT owner_last_known_name FROM mcclp_fields WHERE explosions_enabled = '1'", "A;"));
        assertEquals("B;", awaitRows("SELECT player_last_known_name FROM mcclp_allowed_players", "B;"));
        assertEquals("blue;it's;red;", awaitRows("SELECT clan FROM mcclp_allowed_clans ORDER BY clan", "blue;it's;red;"));
        server.run("as A /field remove c:it's");
        assertEquals("blue;red;", awaitRows("SELECT clan FROM mcclp_allowed_clans ORDER BY clan", "blue;red;"));

        // After the restart the plugin must log a load from the database, and the players join
        // again before the commands run.
        server.restart();
        assertTrue(server.log().contains("[INFO] [MCClansLandProtection] Starting load from database..."));
        server.runAll("join A", "join B", "join C");
        List<String> access = server.run("as A /field access");
        assertTrue(access.contains("[A] c:blue") && access.contains("[A] c:red") && access.contains("[A] B"), access.toString());
        assertTrue(server.run("as A /field info").contains("[A] Explosions:     ON"));
        // The block at 3 64 3 lies inside A's field: C is in no allowed clan and is refused, while
        // B was given access by name.
        assertTrue(server.run("break C 3 64 3").contains("break C 3 64 3: cancelled"));
        assertFalse(server.run("break B 3 64 3").contains("break B 3 64 3: cancelled"));
    }

    @Test
    void aRowThatCannotBeReadFailsTheLoadAndTheTablesAreNotSavedOver() throws Exception {
        startWithDatabase("mysql", "mcclp");
        server.stop();
        long now = System.currentTimeMillis();
        try (Statement statement = connection.createStatement()) {
            // Two fields are inserted directly; the first is valid, and the second has 'maybe' in
            // explosions_enabled, which the load cannot read.
            statement.execute("INSERT INTO mcclp_fields VALUES ('world', 0, 64, 0, 1, 2, " + now + ", 'A', 'GRASS:0', '0'),"
                    + " ('world', 100, 64, 100, 1, 2, " + now + ", 'A', 'GRASS:0', 'maybe')");
        }

        server.restart();
        assertTrue(server.log().contains("[SEVERE] [MCClansLandProtection] Error loading database! "
                + "Nothing is saved over its tables on disable"), server.log().toString());
        server.stop();
        // Both inserted rows must still be there after the stop, which shows that nothing was
        // saved over the tables on disable.
        assertEquals("0;100;", rows("SELECT location_x FROM mcclp_fields ORDER BY location_x"));
    }

    @Test
    void failedConnectionOrUnknownTypeFallsBackToXml() throws Exception {
        // A wrong password makes the connection fail, and the plugin loads from XML instead.
        startWithDatabase("mysql", "wrong");
        List<String> log = server.log();
        assertTrue(log.contains("[WARNING] [MCClansLandProtection] Failed to setup connection with database mcclp. "
                + "Deactivating database usage for MCClans Land Protection"), log.toString());
        assertTrue(log.contains("[INFO] [MCClansLandProtection] Starting load from xml..."));
        server.close();

        // DBMSType.getType turns oracle into UNRECOGNISED, so the plugin also falls back to XML.
        startWithDatabase("oracle", "mcclp");
        log = server.log();
        assertTrue(log.contains("[WARNING] [MCClansLandProtection] Could not recognise 'dbms-type' in config. "
                + "Deactivating database usage for MCClans Land Protection"), log.toString());
        assertTrue(log.contains("[INFO] [MCClansLandProtection] Starting load from xml..."));
    }
}
