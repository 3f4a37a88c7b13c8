// Test harness over the stand-in server of stubs/ (standin.StandInServer). Part of the stand-in
// setup, not the real Bukkit software: it starts that server in-process with this plug-in and
// reads what it printed. The logic lives in the server; this class only calls it.
package nl.misatro.mcclp;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/**
 * Starts the stand-in server in a working folder (a JUnit @TempDir) with the plug-in loaded from the
 * folder that holds plugin.yml on the test class path (mcclp/target/classes). The server loads
 * it as it loads a jar: with the plug-in's own child-first class loader, so each start gets fresh
 * plug-in classes and static state, as each real server start does.
 *
 * <p>Marks: {@link #mark()} is the number of lines printed so far by the current start; pass it to
 * {@link #sentTo(String, int)}, {@link #log(int)} or {@link #output(int)} to read only later lines.
 * A restart begins a new record (marks start again at 0). Set the system property standin.echo=true
 * to also print every line to standard output.
 */
public final class StandInHarness implements AutoCloseable {
    private final Path workDir;
    private StandInServer server;

    private StandInHarness(Path workDir) {
        this.workDir = workDir;
    }

    /** Starts a server in the folder and waits until it is idle (enabled, first tasks run). */
    public static StandInHarness start(Path workDir) {
        StandInHarness harness = new StandInHarness(workDir);
        harness.boot();
        return harness;
    }

    private void boot() {
        server = new StandInServer(workDir.toFile(),
                Boolean.getBoolean("standin.echo") ? System.out : null);
        server.start(Collections.singletonList(pluginSource()));
    }

    /** Stops the server (onDisable) if it runs, then starts a new one in the same folder. */
    public StandInHarness restart() {
        stop();
        boot();
        return this;
    }

    /**
     * Runs one console line (a verb such as "join A", "as A /field on", "place A 0 64 0 2", or
     * "/field ..." as the console), waits until idle and returns every line printed meanwhile.
     */
    public List<String> run(String line) {
        return server.runLine(line);
    }

    /** Runs the console lines one after another; returns everything they printed. */
    public List<String> runAll(String... lines) {
        List<String> printed = new ArrayList<String>();
        for (String line : lines) {
            printed.addAll(run(line));
        }
        return printed;
    }

    /** Waits until no task that is due is pending (run already waits after each line). */
    public void waitIdle() {
        server.waitIdle();
    }

    /** The number of lines printed so far by this start. */
    public int mark() {
        return server.mark();
    }

    /** What the plug-in sent the player (or "CONSOLE") since the mark, colour codes stripped. */
    public List<String> sentTo(String name, int since) {
        return server.messagesTo(name, since);
    }

    /** What the plug-in sent the player (or "CONSOLE") since this start. */
    public List<String> sentTo(String name) {
        return sentTo(name, 0);
    }

    /** Log lines since the mark, e.g. "[INFO] [MCClansLandProtection] Starting load from xml...". */
    public List<String> log(int since) {
        return server.logLines(since);
    }

    /** Log lines since this start. */
    public List<String> log() {
        return log(0);
    }

    /** Every line printed since the mark, as the console shows it ("[A] text", log lines, verb results). */
    public List<String> output(int since) {
        return server.lines(since);
    }

    /** Disables every plug-in (onDisable: the plug-in saves its data) and stops the server. */
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    public boolean isStopped() {
        return server == null || server.isStopped();
    }

    public Path workDir() {
        return workDir;
    }

    /** The running stand-in server, for anything this harness does not offer. */
    public StandInServer server() {
        return server;
    }

    @Override
    public void close() {
        stop();
    }

    /** The folder (or jar) on the test class path that holds the plug-in's plugin.yml. */
    static File pluginSource() {
        URL url = StandInHarness.class.getClassLoader().getResource("plugin.yml");
        if (url == null) {
            throw new IllegalStateException("plugin.yml is not on the test class path; build the main classes first");
        }
        try {
            if ("jar".equals(url.getProtocol())) {
                return Paths.get(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()).toFile();
            }
            return Paths.get(url.toURI()).getParent().toFile();
        } catch (URISyntaxException e) {
            throw new IllegalStateException("cannot locate " + url, e);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot locate " + url, e);
        }
    }
}
