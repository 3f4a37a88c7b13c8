/*
 * Checks that edited settings take effect after the admin reload, how permission nodes and op gate
 * user and admin commands, and how command aliases rewrite input. Each test starts a server in a
 * temporary folder, sometimes after writing a partial config.yml first. editConfig changes the
 * file the server wrote, and the reload must follow the edits for them to apply.
 */
package nl.misatro.mcclp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Settings, their reload, permissions and command aliases, through the stand-in server.
 */
class SettingsTest {
    private static final String NO_PERMISSION = "You do not have permission to use this command";

    @TempDir
    Path dir;
    StandInHarness server;

    @AfterEach
    void stop() {
        if (server != null) {
            server.close();
        }
    }

    @Test
    void reloadPutsTheEditedSettingsInForce() throws IOException {
        server = StandInHarness.start(dir);
        // C loses the user node while permissions are still off, so that matters only after the
        // reload turns them on.
        server.runAll("join A", "join B", "join C", "as A /field on", "as B /field on", "perm C -mcclp.user");
        // Adds the type 35-14 with radius 3, maximum 1 and price 0.
        editConfig("2-0: 10, 2, Example Grass Field, 5", "2-0: 10, 2, Example Grass Field, 5\n  35-14: 3, 1, Red Wool Field, 0");
        editConfig("blocked-worlds: ''", "blocked-worlds: World_Nether");
        editConfig("safety-border-size: 5", "safety-border-size: 10");
        editConfig("use-permissions: false", "use-permissions: true");
        // Replacing the alias line removes /f and adds /lp.
        editConfig("/f: /field", "/lp: /field");

        assertTrue(server.run("/field admin reload").contains("[CONSOLE] Configuration reloaded"));
        assertTrue(server.run("place A 0 64 0 35:14").contains("[A] Red Wool Field placed"));
        // 20 blocks away: clear of the wool field with a border of 5, too close with 10.
        assertTrue(server.run("place B 20 64 0 2").contains("[B] Cannot place Example Grass Field. Too close to another field"));
        // The config says World_Nether and the world is world_nether, and the refusal still
        // applies.
        server.run("tp B 0 64 0 world_nether");
        assertTrue(server.run("place B 0 64 0 2").contains("[B] You cannot place Land Protection Fields in this world"));
        assertTrue(server.run("as C /field list").contains("[C] " + NO_PERMISSION));
        assertTrue(server.run("as A /lp on").contains("as A /lp on: ran /field on"));
        // /f is unknown after the reload, so the old alias was dropped, not kept alongside the new
        // one.
        assertTrue(server.run("as A /f on").contains("as A /f on: unknown command /f"));
    }

    @Test
    void withPermissionsOnUserCommandsNeedTheUserNodeTheAdminNodeOrOp() throws IOException {
        // A config with only this key written before start turns permissions on from the start.
        writeConfig("GENERAL:\n  use-permissions: true\n");
        server = StandInHarness.start(dir);
        // A has no node, B has only the admin node, and C has no node but is op.
        server.runAll("join A", "join B", "join C", "perm A -mcclp.user", "perm B -mcclp.user", "perm B mcclp.admin",
                "perm C -mcclp.user", "op C");

        assertTrue(server.run("as A /field on").contains("[A] " + NO_PERMISSION));
        assertTrue(server.run("as B /field on").contains("[B] Land Protection Field placement enabled"));
        assertTrue(server.run("as C /field on").contains("[C] Land Protection Field placement enabled"));
    }

    @Test
    void withPermissionsOffOnlyAdminCommandsAreRefusedToNonOps() {
        server = StandInHarness.start(dir);
        // Permissions are off by default here, so A's missing user node does not matter for user
        // commands.
        server.runAll("join A", "join B", "perm A -mcclp.user", "op B");

        assertTrue(server.run("as A /field on").contains("[A] Land Protection Field placement enabled"));
        // Admin commands still need op when permissions are off.
        assertTrue(server.run("as A /field admin list").contains("[A] " + NO_PERMISSION));
        List<String> asOp = server.run("as B /field admin list");
        assertTrue(asOp.contains("[B] This command has no information to display"), asOp.toString());
    }

    @Test
    void aliasReplacesOnlyAWholeFirstWord() {
        server = StandInHarness.start(dir);
        server.run("join A");

        assertTrue(server.run("as A /f").contains("as A /f: ran /field"));
        // /fly starts with /f but is not rewritten, since the alias applies only to a whole first
        // word.
        assertTrue(server.run("as A /fly").contains("as A /fly: unknown command /fly"));
    }

    private Path config() {
        return dir.resolve("plugins/MCClansLandProtection/config.yml");
    }

    private void writeConfig(String yaml) throws IOException {
        Files.createDirectories(config().getParent());
        Files.write(config(), yaml.getBytes(StandardCharsets.UTF_8));
    }

    private void editConfig(String from, String to) throws IOException {
        String yaml = new String(Files.readAllBytes(config()), StandardCharsets.UTF_8);
        // Fails the test when the expected default text is missing, rather than silently changing
        // nothing.
        assertTrue(yaml.contains(from), from);
        // String.replace changes every occurrence, not only the first.
        Files.write(config(), yaml.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }
}
