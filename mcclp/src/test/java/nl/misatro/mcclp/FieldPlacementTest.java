/*
 * Drives a server through text commands to check that placing the field block in place mode
 * creates a field, that breaking it removes the field, and that the admin create command skips the
 * usual limits. Before each test a new server starts in a temporary folder with A and B joined and
 * in place mode, and it is closed after the test. Each command returns its output lines: chat
 * lines prefixed with the player's name, then the outcome of the command. Economy and
 * blocked-world settings change within a test by rewriting config.yml and reloading, so configure
 * must run before the commands it should affect.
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
 * Creating a field by placing its block in place mode, removing it by breaking the block, and the
 * admin create bypass (FieldPlaceAttemptHandler), through the stand-in server.
 */
class FieldPlacementTest {
    /**
     * Refusal message given when a new field would come within the sum of both radii (plus the
     * safety border for other owners) of an existing field.
     */
    private static final String TOO_CLOSE = "Cannot place Example Grass Field. Too close to another field";

    @TempDir
    Path dir;
    StandInHarness server;

    @BeforeEach
    void startInPlaceMode() {
        server = StandInHarness.start(dir);
        // Putting both players in place mode makes "place ... 2" create a field, because block id
        // 2 (GRASS:0) is the Example Grass Field in the default config.
        server.runAll("join A", "join B", "as A /field on", "as B /field on");
    }

    @AfterEach
    void stop() {
        server.close();
    }

    @Test
    void placingTheFieldBlockInPlaceModeCreatesAField() {
        assertEquals(Arrays.asList("[A] Example Grass Field placed", "place A 0 64 0 2: placed GRASS:0"),
                server.run("place A 0 64 0 2"));
        // B's break at 3 64 3 is cancelled, which shows the field now protects its area, not just
        // that the block was set.
        assertTrue(server.run("break B 3 64 3").contains("break B 3 64 3: cancelled"));
    }

    @Test
    void otherBlocksAndBlockedWorldsAreRefused() throws IOException {
        assertEquals(Arrays.asList(
                "[A] Cannot place Land Protection Field. This block is not a Land Protection Field Block",
                "place A 0 64 0 1: cancelled"), server.run("place A 0 64 0 1"));
        // The block check shows air again, so the cancelled placement left the world unchanged.
        assertTrue(server.run("block 0 64 0").contains("block 0 64 0 in world: AIR:0 (id 0:0)"));

        // The setting is written as World_Nether but the player goes to world_nether, so this
        // refusal also shows that the blocked-world match ignores case.
        configure("blocked-worlds", "World_Nether");
        server.runAll("tp A 0 64 0 world_nether");
        assertEquals(Arrays.asList("[A] You cannot place Land Protection Fields in this world",
                "place A 0 64 0 2: cancelled"), server.run("place A 0 64 0 2"));
    }

    @Test
    void aThirdFieldOfTheTypeIsRefused() {
        // Two grass fields 50 blocks apart fill A's maximum of 2 for that type, so the third one
        // at x 100 fails on the count and not on spacing.
        server.runAll("place A 0 64 0 2", "place A 50 64 0 2");
        assertEquals(Arrays.asList("[A] Cannot place Example Grass Field. Maximum of this field type already reached: 2",
                "place A 100 64 0 2: cancelled"), server.run("place A 100 64 0 2"));
    }

    @Test
    void otherPlayersFieldsKeepTheSafetyBorder() {
        // With a radius of 10 and a safety border of 5, two radii plus the border make 25, so a
        // field at 25 is refused and one at 26 is accepted.
        server.run("place B 0 64 0 2");
        assertEquals(Arrays.asList("[A] " + TOO_CLOSE, "place A 25 64 0 2: cancelled"), server.run("place A 25 64 0 2"));
        assertTrue(server.run("place A 26 64 0 2").contains("[A] Example Grass Field placed"));
    }

    @Test
    void ownAndSameClanFieldsMayComeCloserButNotOverlap() {
        server.run("place A 0 64 0 2");
        // Own fields skip the border: the two radii make 20, so 20 is refused and 21 is accepted.
        assertTrue(server.run("place A 20 64 0 2").contains("[A] " + TOO_CLOSE));
        assertTrue(server.run("place A 21 64 0 2").contains("[A] Example Grass Field placed"));

        // Once both players are in clan red, B gets the same spacing as A's own fields: -20 from
        // A's field at 0 is refused and -21 is accepted.
        server.runAll("clan A red", "clan B red");
        assertTrue(server.run("place B -20 64 0 2").contains("[B] " + TOO_CLOSE));
        assertTrue(server.run("place B -21 64 0 2").contains("[B] Example Grass Field placed"));
    }

    @Test
    void aWorldGuardAreaWithinTheRadiusIsRefusedToNonOps() {
        // The region set up here lies within the 10-block radius of a field at 0 64 0.
        server.run("region world 9 9 12 12");
        assertEquals(Arrays.asList("[A] You cannot place this field so close to a WorldGuard protected area",
                "place A 0 64 0 2: cancelled"), server.run("place A 0 64 0 2"));
        // Being op lets A place the field despite the nearby WorldGuard region.
        server.run("op A");
        assertTrue(server.run("place A 0 64 0 2").contains("[A] Example Grass Field placed"));
    }

    @Test
    void withEconomyAFieldNeedsItsPrice() throws IOException {
        // With the economy on, the price of 5 from the field setting applies, and 4 coins are not
        // enough.
        configure("use-economy", "true");
        server.run("money A 4");
        assertEquals(Arrays.asList("[A] Not enough currency to place Example Grass Field. Currency required: 5.0",
                "place A 0 64 0 2: cancelled"), server.run("place A 0 64 0 2"));
        // The refused placement did not take any money.
        assertEquals("A has 4.0 coins", last(server.run("money A")));
    }

    @Test
    void withEconomyPlacingChargesAndRemovingRefunds() throws IOException {
        configure("use-economy", "true");
        server.run("money A 12");
        // The charge of 5 out of 12 leaves 7, and the refund of 4 is 80 percent of the price,
        // bringing the balance to 11.
        assertTrue(server.run("place A 0 64 0 2").contains("[A] Example Grass Field placed. Charged: 5.0"));
        assertEquals("A has 7.0 coins", last(server.run("money A")));
        assertTrue(server.run("break A 0 64 0").contains("[A] Successfully removed Land Protection Field. Refund: 4.0"));
        assertEquals("A has 11.0 coins", last(server.run("money A")));
    }

    @Test
    void breakingTheFieldBlockInPlaceModeRemovesTheField() {
        server.run("place A 0 64 0 2");
        assertEquals(Arrays.asList("[A] Successfully removed Land Protection Field", "break A 0 64 0: broken (was GRASS:0)"),
                server.run("break A 0 64 0"));
        // B's field at 3 64 3 would overlap A's field, so its success shows the field is really
        // gone.
        assertTrue(server.run("place B 3 64 3 2").contains("[B] Example Grass Field placed"));
    }

    @Test
    void removalNeedsPlaceModeAndOwnership() {
        // A gives B access and then leaves place mode. This sets up two refusals: A's for the
        // mode, and B's because access does not make B the owner.
        server.runAll("place A 0 64 0 2", "as A /field add B", "as A /field off");
        assertEquals(Arrays.asList(
                "[A] Cannot remove this Land Protection Field. You are not in Field place mode. Type: /field on",
                "break A 0 64 0: cancelled"), server.run("break A 0 64 0"));
        assertEquals(Arrays.asList("[B] Cannot remove this Land Protection Field. You are not the owner",
                "break B 0 64 0: cancelled"), server.run("break B 0 64 0"));
        // After both refusals the field block is still grass.
        assertTrue(server.run("block 0 64 0").contains("block 0 64 0 in world: GRASS:0 (id 2:0)"));
    }

    @Test
    void adminCreateSkipsMaximumBlockedWorldAndPrice() throws IOException {
        // The maximum is counted for the admin who places the block, so C and B both have theirs.
        server.runAll("join C", "op C", "as C /field on", "place B 0 64 0 2", "place B 50 64 0 2",
                "place C 100 64 0 2", "place C 150 64 0 2");
        // Economy and the nether block are turned on after the fields are placed, so they only
        // affect the admin create.
        configure("use-economy", "true");
        configure("blocked-worlds", "world_nether");
        // C has money, stands in the blocked world and holds block 2, which the admin create then
        // uses at C's position.
        server.runAll("money C 10", "tp C 0 64 0 world_nether", "hold C 2");

        assertTrue(server.run("as C /field admin create B").contains("[C] Example Grass Field placed"));
        // B now has 3 of a maximum of 2 at C's nether position, so the field is listed under B and
        // neither the maximum nor the blocked world applied.
        assertTrue(text(server.run("as B /field me")).contains("[B] Example Grass Field X:0 Y:64 Z:0 world_nether 3/2"));
        // C's 10 coins are untouched, so no price was charged.
        assertEquals("C has 10.0 coins", last(server.run("money C")));
    }

    /** Sets a GENERAL setting in config.yml and reloads the configuration. */
    private void configure(String key, String value) throws IOException {
        Path config = dir.resolve("plugins/MCClansLandProtection/config.yml");
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // In multiline mode the pattern replaces only the first line that begins with two spaces
        // and the key. A key missing from the file leaves the config unchanged, and only the
        // reload message is checked.
        Files.write(config, text.replaceFirst("(?m)^  " + key + ":.*$", "  " + key + ": " + value)
                .getBytes(StandardCharsets.UTF_8));
        assertTrue(server.run("/field admin reload").contains("[CONSOLE] Configuration reloaded"));
    }

    private static String last(List<String> lines) {
        // Returns the last output line, which the tests read as the command's own result, such as
        // a balance or a placement outcome.
        return lines.get(lines.size() - 1);
    }

    /** The lines as one text, runs of spaces (table padding) made one. */
    private static String text(List<String> lines) {
        // Joining the lines and collapsing space runs lets a padded table row match a
        // single-spaced expected string.
        return String.join("\n", lines).replaceAll(" +", " ");
    }
}
