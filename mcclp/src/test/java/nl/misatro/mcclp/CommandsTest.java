/*
 * JUnit tests that drive the /field commands through StandInHarness. The harness takes script
 * lines such as join, op, place, break and "as <player> <command>", and returns the chat lines
 * each one produced, each prefixed with its receiver in brackets. Each test gets a fresh server in
 * a temporary folder with player A already joined, and the server is closed afterwards, so no
 * state carries from one test to the next. The assertions match exact message text.
 */
package nl.misatro.mcclp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Help, paging, place mode, the /f alias and command parsing, through the stand-in server.
 */
class CommandsTest {
    /**
     * This reply is used for a page number below 1 or past the last page; the help tests and the
     * page tests both share it.
     */
    private static final String NO_PAGE = "[A] Page does not exist";

    @TempDir
    Path dir;
    StandInHarness server;

    @BeforeEach
    void joinA() {
        server = StandInHarness.start(dir);
        server.run("join A");
    }

    @AfterEach
    void stop() {
        server.close();
    }

    @Test
    void helpPagesForPlayersAndAdmins() {
        assertTrue(server.run("as A /field").contains("[A] For all commands type /field help"));
        List<String> help = server.run("as A /field help"); // no page given: page 1
        assertTrue(help.contains("[A] == MCClans Land Protection Help Page 1/3 =="));
        assertTrue(help.contains("[A] /field help {page}"));
        List<String> page2 = server.run("as A /field help 2");
        assertTrue(page2.contains("[A] == MCClans Land Protection Help Page 2/3 =="));
        assertTrue(page2.contains("[A] /field me"));
        // A player without op sees three help pages, so page 9 is past the end.
        assertTrue(server.run("as A /field help 9").contains(NO_PAGE));

        // Once A is op, the admin commands add a fourth help page.
        server.run("op A");
        List<String> adminPage4 = server.run("as A /field help 4");
        assertTrue(adminPage4.contains("[A] == MCClans Land Protection Help Page 4/4 =="));
        assertTrue(adminPage4.contains("[A] [Admin] /field admin reload"));
    }

    @Test
    void commandWithSubCommandsShowsTheirHelp() {
        List<String> flag = server.run("as A /field flag");
        assertTrue(flag.contains("[A] This command has the following subcommands:"));
        assertTrue(flag.contains("[A] /field flag explosions"));

        server.run("op A");
        List<String> admin = server.run("as A /field admin");
        assertTrue(admin.contains("[A] [Admin] /field admin list"));
        assertTrue(admin.contains("[A] [Admin] /field admin backup"));
    }

    @Test
    void pageShowsTheNextPageOfTheLastTable() {
        // Six clan entries are more than one page holds: the first page of the access table ends
        // at c:k5, and c:k6 moves to page 2.
        server.runAll("as A /field on", "place A 0 64 0 2", "as A /field add c:k1", "as A /field add c:k2",
                "as A /field add c:k3", "as A /field add c:k4", "as A /field add c:k5", "as A /field add c:k6");
        List<String> first = server.run("as A /field access");
        assertTrue(first.contains("[A] c:k5"));
        assertFalse(first.contains("[A] c:k6"));

        // page takes no table name; it browses the table the player last viewed, which here is the
        // access list.
        List<String> second = server.run("as A /field page 2");
        assertTrue(second.contains("[A] == Access list of this Example Grass Field 2/2 =="));
        assertTrue(second.contains("[A] c:k6"));
        assertFalse(second.contains("[A] c:k5"));
    }

    @Test
    void placeModeDecidesWhetherFieldBlocksMakeOrRemoveFields() {
        server.run("join B");
        assertTrue(server.run("as A /field on").contains("[A] Land Protection Field placement enabled"));
        assertTrue(server.run("place A 0 64 0 2").contains("[A] Example Grass Field placed"));

        assertTrue(server.run("as A /field off").contains("[A] Land Protection Field placement disabled"));
        // With place mode off, the field block becomes an ordinary block, so B can break next to
        // it at 41 64 41.
        server.run("place A 40 64 40 2");
        assertTrue(server.run("break B 41 64 41").contains("break B 41 64 41: broken (was AIR:0)"));
        // Breaking A's own field block with place mode off is cancelled, and A is told how to turn
        // place mode on.
        List<String> removal = server.run("break A 0 64 0");
        assertTrue(removal.contains("[A] Cannot remove this Land Protection Field. You are not in Field place mode. Type: /field on"));
        assertTrue(removal.contains("break A 0 64 0: cancelled"));
    }

    @Test
    void fAliasAnswersAsField() {
        // mark records the current message position, so sentTo returns only the messages sent to A
        // after it; the alias must produce exactly the lines that /field help produces.
        int mark = server.mark();
        assertTrue(server.run("as A /f help").contains("as A /f help: ran /field help"));
        List<String> alias = server.sentTo("A", mark);
        mark = server.mark();
        server.run("as A /field help");
        assertEquals(server.sentTo("A", mark), alias);
    }

    @Test
    void missingOrNonNumberArgumentShowsTheParameterHelp() {
        List<String> missing = server.run("as A /field add");
        assertTrue(missing.contains("[A] Failed to execute command"));
        assertTrue(missing.contains("[A] This command requires the following parameters:"));
        assertTrue(missing.contains("[A] /field add <playerName>"));

        // A non-number for the numeric page parameter fails the same way as a missing argument.
        List<String> notANumber = server.run("as A /field page x");
        assertTrue(notANumber.contains("[A] Failed to execute command"));
        assertTrue(notANumber.contains("[A] /field page <page>"));
    }

    @Test
    void playerOnlyCommandIsRefusedToTheConsole() {
        // A script line without "as" runs the command from the console.
        assertTrue(server.run("/field on").contains("[CONSOLE] You need to be a player to perform this command"));
    }

    @Test
    void pageZeroAndPagesPastTheLastAreRefused() {
        assertTrue(server.run("as A /field help 0").contains(NO_PAGE));
        // /field me makes A's last table a one-row list, so page 2 is past its end.
        server.runAll("as A /field on", "place A 0 64 0 2", "as A /field me");
        assertTrue(server.run("as A /field page 0").contains(NO_PAGE));
        assertTrue(server.run("as A /field page 2").contains(NO_PAGE));
    }

    @Test
    void nothingToShowOrToBrowse() {
        // Before any table has been shown, page has nothing to browse; and since A owns no field
        // yet, me has nothing to list.
        assertTrue(server.run("as A /field page 1").contains("[A] There is no table to browse"));
        assertTrue(server.run("as A /field me").contains("[A] This command has no information to display"));
    }
}
