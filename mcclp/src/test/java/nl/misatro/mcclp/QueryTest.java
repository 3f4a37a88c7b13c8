/*
 * Builds one field directly, rather than through commands, and checks the SQL that DatabaseSaver
 * builds to insert, update and delete it. The server is started only to supply the world for the
 * Location. bound fills each ? with its quoted parameter so a whole statement can be compared. The
 * WHERE conditions are compared as a set, so their order does not matter, while the column and SET
 * lists must match in order.
 */
package nl.misatro.mcclp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;

import nl.misatro.mcclp.config.FieldSettings;
import nl.misatro.mcclp.database.McclpDatabaseTask;
import nl.misatro.mcclp.database.implementations.DatabaseSaver;
import nl.misatro.mcclp.datamodel.LandProtectionField;

import org.bukkit.Location;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The SQL that DatabaseSaver builds for one field, shown with its parameter values in the ? marks.
 * The field sits at x 1.5, z -2.5: block 1, -3.
 */
class QueryTest {
    /**
     * The location key uses block coordinates: 1.5 falls to 1 and -2.5 to -3.
     */
    private static final Set<String> FIELD_KEY = new HashSet<String>(Arrays.asList(
            "location_world='world'", "location_x='1'", "location_y='64'", "location_z='-3'"));

    @TempDir
    Path dir;
    StandInHarness server;
    LandProtectionField field;

    @BeforeEach
    void makeField() {
        server = StandInHarness.start(dir);
        Location location = new Location(server.server().getWorld("world"), 1.5, 64, -2.5);
        // The UUID's parts 1 and -2 appear as owner_most_sig_bits and owner_least_sig_bits. 1234
        // is the last activity and GRASS:0 is the field identifier.
        field = new LandProtectionField(location, new UUID(1, -2), 1234L, "A",
                new FieldSettings("GRASS:0", 10, 2, "Example Grass Field", 5));
    }

    @AfterEach
    void stop() {
        server.close();
    }

    @Test
    void insertListsEveryColumn() {
        assertEquals("INSERT INTO mcclp_fields (location_world,location_x,location_y,location_z,owner_most_sig_bits,"
                + "owner_least_sig_bits,last_owner_activity,owner_last_known_name,field_identifier,explosions_enabled) "
                + "VALUES ('world','1','64','-3','1','-2','1234','A','GRASS:0','0')",
                bound(DatabaseSaver.getInsertFieldQuery(field)));
    }

    @Test
    void updateSetsTheOwnerAndFlagsWhereTheLocationMatches() {
        // Splitting at WHERE separates the ordered SET list from the conditions.
        String[] query = bound(DatabaseSaver.getUpdateFieldQuery(field)).split(" WHERE ");
        assertEquals("UPDATE mcclp_fields SET owner_most_sig_bits='1',owner_least_sig_bits='-2',last_owner_activity='1234',"
                + "owner_last_known_name='A',field_identifier='GRASS:0',explosions_enabled='0'", query[0]);
        assertEquals(FIELD_KEY, conditions(query[1]));
    }

    @Test
    void deleteRemovesTheRowWhereTheLocationMatches() {
        String[] query = bound(DatabaseSaver.getDeleteFieldQuery(field)).split(" WHERE ");
        assertEquals("DELETE FROM mcclp_fields", query[0]);
        assertEquals(FIELD_KEY, conditions(query[1]));
    }

    private static String bound(McclpDatabaseTask task) {
        String query = task.getQuery();
        for (String parameter : task.getParameters()) {
            // Each ? is filled in turn by the next parameter. quoteReplacement stops $ or \ in a
            // value from being read as a replacement reference.
            query = query.replaceFirst("\\?", Matcher.quoteReplacement("'" + parameter + "'"));
        }
        return query;
    }

    private static Set<String> conditions(String where) {
        // A set ignores the order of the conditions, and duplicate conditions would count once.
        return new HashSet<String>(Arrays.asList(where.split(" AND ")));
    }
}
