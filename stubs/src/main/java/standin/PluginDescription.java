// Part of the stand-in server (not the real Bukkit/CraftBukkit software): what the server reads
// from a plug-in's plugin.yml.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** name, main, version, depend, softdepend, commands and permission defaults of a plug-in. */
final class PluginDescription {
    /** A command declared in plugin.yml. */
    static final class CommandInfo {
        final String name;
        final String description;
        final String usage;
        final List<String> aliases;

        CommandInfo(String name, String description, String usage, List<String> aliases) {
            this.name = name;
            this.description = description;
            this.usage = usage;
            this.aliases = aliases;
        }
    }

    final String name;
    final String main;
    final String version;
    final List<String> depend;
    final List<String> softDepend;
    final List<CommandInfo> commands;
    /** Permission node (lower case) to its default: "true", "false", "op" or "notop". */
    final Map<String, String> permissionDefaults;

    PluginDescription(String name, String main, String version, List<String> depend, List<String> softDepend,
            List<CommandInfo> commands, Map<String, String> permissionDefaults) {
        this.name = name;
        this.main = main;
        this.version = version;
        this.depend = depend;
        this.softDepend = softDepend;
        this.commands = commands;
        this.permissionDefaults = permissionDefaults;
    }

    /** For the server's built-in plug-ins, which have no plugin.yml. */
    static PluginDescription builtIn(String name) {
        return new PluginDescription(name, null, "stand-in", Collections.<String>emptyList(),
                Collections.<String>emptyList(), Collections.<CommandInfo>emptyList(),
                Collections.<String, String>emptyMap());
    }

    String fullName() {
        return main == null ? name + " (built-in stand-in)" : name + " v" + version;
    }

    static PluginDescription read(InputStream in) throws IOException {
        Object loaded;
        try {
            loaded = new Yaml(new SafeConstructor(new LoaderOptions()))
                    .load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new IOException("plugin.yml is not valid YAML: " + e.getMessage(), e);
        }
        if (!(loaded instanceof Map)) {
            throw new IOException("plugin.yml is not a map");
        }
        Map<?, ?> map = (Map<?, ?>) loaded;
        String name = string(map.get("name"));
        String main = string(map.get("main"));
        if (name == null || name.isEmpty()) {
            throw new IOException("plugin.yml has no name");
        }
        if (!name.matches("[A-Za-z0-9 _.-]+")) {
            throw new IOException("plugin.yml name '" + name + "' contains invalid characters");
        }
        if (main == null || main.isEmpty()) {
            throw new IOException("plugin.yml has no main");
        }
        String version = map.get("version") == null ? "unknown" : string(map.get("version"));
        List<CommandInfo> commands = new ArrayList<CommandInfo>();
        if (map.get("commands") instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) map.get("commands")).entrySet()) {
                Map<?, ?> info = entry.getValue() instanceof Map ? (Map<?, ?>) entry.getValue() : Collections.emptyMap();
                commands.add(new CommandInfo(String.valueOf(entry.getKey()), string(info.get("description")),
                        string(info.get("usage")), list(info.get("aliases"))));
            }
        }
        Map<String, String> permissions = new LinkedHashMap<String, String>();
        if (map.get("permissions") instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) map.get("permissions")).entrySet()) {
                Map<?, ?> info = entry.getValue() instanceof Map ? (Map<?, ?>) entry.getValue() : Collections.emptyMap();
                permissions.put(String.valueOf(entry.getKey()).toLowerCase(Locale.ENGLISH),
                        permissionDefault(info.get("default")));
            }
        }
        return new PluginDescription(name.replace(' ', '_'), main, version, list(map.get("depend")),
                list(map.get("softdepend")), commands, permissions);
    }

    /** Bukkit's spellings of a permission default; a missing one means op. */
    private static String permissionDefault(Object value) {
        if (value == null) {
            return "op";
        }
        String text = String.valueOf(value).toLowerCase(Locale.ENGLISH);
        if (text.equals("true")) {
            return "true";
        }
        if (text.equals("false")) {
            return "false";
        }
        if (text.equals("op") || text.equals("isop") || text.equals("operator") || text.equals("isoperator")
                || text.equals("admin") || text.equals("isadmin")) {
            return "op";
        }
        if (text.equals("!op") || text.equals("notop") || text.equals("!operator") || text.equals("notoperator")
                || text.equals("!admin") || text.equals("notadmin")) {
            return "notop";
        }
        return "op";
    }

    private static String string(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    private static List<String> list(Object value) {
        List<String> out = new ArrayList<String>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                out.add(String.valueOf(item));
            }
        } else if (value != null) {
            out.add(String.valueOf(value));
        }
        return out;
    }
}
