/*
 * Checks that an access entry with the clan tag a&b<c survives a restart: the owner's access list
 * still shows it, and a member of that clan may then break a block.
 */
package nl.misatro.mcclp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * XmlSaver and XmlLoader through a stop and a start of the stand-in server.
 */
class StorageTest {
    @TempDir
    Path dir;
    StandInHarness server;

    @AfterEach
    void stop() {
        server.close();
    }

    @Test
    void clanTagWithXmlCharactersIsSavedAndLoadedBack() {
        server = StandInHarness.start(dir);
        server.runAll("join A", "as A /field on", "place A 0 64 0 2", "as A /field add c:a&b<c");

        // A restart loads fresh plug-in classes, so only what was saved at stop carries over.
        server.restart();
        server.runAll("join A", "join C", "clan C a&b<c");
        assertTrue(server.run("as A /field access").contains("[A] c:a&b<c"));
        assertTrue(server.run("break C 3 64 3").contains("break C 3 64 3: broken (was AIR:0)"));
    }
}
