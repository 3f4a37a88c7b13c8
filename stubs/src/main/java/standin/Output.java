// Part of the stand-in server (not the real Bukkit/CraftBukkit software): the record of every line
// the server printed, by channel, so that the console and the test harness can read them.
package standin;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Everything the stand-in server prints. Each line has a channel: a player's name (what the
 * plug-in sent that player), {@link #CONSOLE} (what it sent the console sender), {@link #LOG} (log
 * lines) or {@link #SERVER} (what a console verb did). Thread-safe.
 */
public final class Output {
    public static final String SERVER = "SERVER";
    public static final String LOG = "LOG";
    public static final String CONSOLE = "CONSOLE";

    private static final class Line {
        final String channel;
        final String text;

        Line(String channel, String text) {
            this.channel = channel;
            this.text = text;
        }

        String formatted() {
            if (SERVER.equals(channel) || LOG.equals(channel)) {
                return text;
            }
            return text.isEmpty() ? "[" + channel + "]" : "[" + channel + "] " + text;
        }
    }

    private final List<Line> lines = new ArrayList<Line>();
    private final PrintStream echo;

    /** @param echo where each line is printed as it is added; null prints nothing */
    public Output(PrintStream echo) {
        this.echo = echo;
    }

    /** Adds one line per line of text (split at line breaks). */
    public synchronized void add(String channel, String text) {
        String[] parts = (text == null ? "null" : text).split("\r?\n", -1);
        for (String part : parts) {
            Line line = new Line(channel, part);
            lines.add(line);
            if (echo != null) {
                echo.println(line.formatted());
                echo.flush();
            }
        }
    }

    /** The number of lines so far: a mark to read later lines from. */
    public synchronized int size() {
        return lines.size();
    }

    /** The lines from index since on, as printed. */
    public synchronized List<String> formatted(int since) {
        List<String> out = new ArrayList<String>();
        for (int i = Math.max(0, since); i < lines.size(); i++) {
            out.add(lines.get(i).formatted());
        }
        return out;
    }

    /** The texts of one channel (compared ignoring case) from index since on, without prefix. */
    public synchronized List<String> texts(String channel, int since) {
        List<String> out = new ArrayList<String>();
        for (int i = Math.max(0, since); i < lines.size(); i++) {
            Line line = lines.get(i);
            if (line.channel.equalsIgnoreCase(channel)) {
                out.add(line.text);
            }
        }
        return out;
    }
}
