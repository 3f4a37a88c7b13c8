package nl.misatro.mcclp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Block protection inside a field, through the stand-in server.
 */
class ProtectionTest {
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
        assertTrue(server.run("break B 3 150 3").contains("break B 3 150 3: cancelled"));
        assertTrue(server.run("place B 3 2 3 1").contains("place B 3 2 3 1: cancelled"));
    }
}
