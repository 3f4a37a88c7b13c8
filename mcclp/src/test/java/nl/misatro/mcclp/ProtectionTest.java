/*
 * Checks how a field protects the blocks and item frames in its square. Before each test A places
 * a grass field of radius 10 at 0 64 0 and B joins. The tests check that changes by players
 * without access are cancelled with a message, and that the owner, an allowed player and an
 * allowed clan may make changes. They also check that where two fields overlap a player needs
 * access to both, and that explosions spare fields unless the field's flag is on.
 */
package nl.misatro.mcclp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Block protection inside a field, through the stand-in server.
 */
class ProtectionTest {
    /**
     * First output line for every cancelled change by a player without access.
     */
    private static final String NO_ACCESS = "You have no access to modify blocks in this field";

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
    void fieldCoversItsSquareAtEveryHeight() {
        // Both a break at height 150 and a placement at height 2 are cancelled, so the field
        // covers its square at every height.
        assertTrue(server.run("break B 3 150 3").contains("break B 3 150 3: cancelled"));
        assertTrue(server.run("place B 3 2 3 1").contains("place B 3 2 3 1: cancelled"));
    }

    @Test
    void everyChangeByAPlayerWithoutAccessIsCancelled() {
        // Outside place mode, A's stone at 3 64 0 and frame at 3 64 3 are ordinary targets for B's
        // attempts.
        server.runAll("as A /field off", "place A 3 64 0 1", "hang A 3 64 3");
        // The arrow: forms check shots attributed to B as well as direct actions.
        String[] changes = {"place B 3 64 3 1", "break B 3 64 0", "fill B 3 64 0", "empty B 3 64 0",
            "hang B 4 64 4", "unhang B 3 64 3", "unhang arrow:B 3 64 3", "hit B 3 64 3", "hit arrow:B 3 64 3"};
        for (String change : changes) {
            List<String> output = server.run(change);
            // The change string is the failure message, so a failing assertion names the action.
            assertEquals("[B] " + NO_ACCESS, output.get(0), change);
            assertTrue(output.get(1).startsWith(change + ": cancelled"), change);
        }
        // After all the attempts the stone and the frame are still there.
        assertTrue(server.run("block 3 64 0").contains("block 3 64 0 in world: STONE:0 (id 1:0)"));
        assertTrue(server.run("block 3 64 3").contains("block 3 64 3 in world: AIR:0 (id 0:0) (item frame)"));
    }

    @Test
    void ownerAllowedPlayerAndAllowedClanMayChangeBlocksAndFrames() {
        // C gets access only through clan red, by joining it after A adds c:red. B is added as a
        // player.
        server.runAll("as A /field off", "join C", "clan C red", "as A /field add B", "as A /field add c:red");
        assertEquals("place A 3 64 0 1: placed STONE:0", last(server.run("place A 3 64 0 1")));
        assertEquals("hit A 3 64 3: damaged (ENTITY_ATTACK)", last(server.run("hit A 3 64 3")));
        assertEquals("break B 3 64 0: broken (was STONE:0)", last(server.run("break B 3 64 0")));
        assertEquals("hit B 3 64 3: damaged (ENTITY_ATTACK)", last(server.run("hit B 3 64 3")));
        assertEquals("place C 4 64 0 1: placed STONE:0", last(server.run("place C 4 64 0 1")));
        assertEquals("hit C 3 64 3: damaged (ENTITY_ATTACK)", last(server.run("hit C 3 64 3")));
    }

    @Test
    void whereTwoFieldsOverlapAccessToBothIsNeeded() throws IOException {
        // B's field at 26 is just clear of A's with radius 10 and border 5.
        server.runAll("as B /field on", "place B 26 64 0 2");
        // A larger radius read at the next start makes the two saved fields overlap at x 11 to 15.
        Path config = dir.resolve("plugins/MCClansLandProtection/config.yml");
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // Only the grass entry's radius changes. At 15 the two fields reach x 15 and x 11, so they
        // overlap from 11 to 15.
        Files.write(config, text.replace("2-0: 10,", "2-0: 15,").getBytes(StandardCharsets.UTF_8));
        server.restart();
        // After a restart the players have to join again.
        server.runAll("join A", "join B", "join C", "tp B 26 64 0");

        server.run("as A /field add C");
        // At x 13, C stands inside both fields, and access to A's field alone is refused.
        assertEquals(Arrays.asList("[C] " + NO_ACCESS, "place C 13 64 0 1: cancelled"), server.run("place C 13 64 0 1"));
        server.runAll("as A /field remove C", "as B /field add C");
        // Access to B's field alone is refused too.
        assertEquals(Arrays.asList("[C] " + NO_ACCESS, "place C 13 64 0 1: cancelled"), server.run("place C 13 64 0 1"));
        server.run("as A /field add C");
        // With access to both fields, the placement succeeds.
        assertEquals(Arrays.asList("place C 13 64 0 1: placed STONE:0"), server.run("place C 13 64 0 1"));
    }

    @Test
    void explosionsSpareFieldsUnlessTheirFlagIsOn() {
        // Outside place mode, A's stone at 3 64 0 is inside A's field, and B's stone at 12 64 0 is
        // outside its radius of 10.
        server.runAll("as A /field off", "place A 3 64 0 1", "place B 12 64 0 1");
        // A range of 7 from x 6 reaches 0, 3 and 12. Only 12, outside the field, is destroyed, and
        // the field block and A's stone are kept.
        assertEquals("explode 6 64 0 7: 3 blocks in range, 1 destroyed [12 64 0], 2 kept [0 64 0, 3 64 0]",
                last(server.run("explode 6 64 0 7")));
        assertEquals("hit tnt 3 64 3: cancelled (ENTITY_EXPLOSION)", last(server.run("hit tnt 3 64 3")));

        // With the flag on, A's stone is destroyed but the field block at 0 64 0 is still kept.
        // Block 12 was already gone, so 2 blocks are in range.
        server.run("as A /field flag explosions toggle");
        assertEquals("explode 6 64 0 7: 2 blocks in range, 1 destroyed [3 64 0], 1 kept [0 64 0]",
                last(server.run("explode 6 64 0 7")));
        // The flag also lets TNT damage the frame.
        assertEquals("hit tnt 3 64 3: damaged (ENTITY_EXPLOSION)", last(server.run("hit tnt 3 64 3")));
    }

    private static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }
}
