// Stand-in of the Bukkit 1.12 API type org.bukkit.configuration.MemorySection for this project.
// Not the real Bukkit code: a small in-memory implementation of ConfigurationSection.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A configuration section kept in memory. Values are kept in insertion order. The root section
 * also holds the defaults, as a separate tree of sections addressed by full path.
 */
public class MemorySection implements ConfigurationSection {
    /** The direct children of this section: key to value or child MemorySection. */
    protected final Map<String, Object> map = new LinkedHashMap<String, Object>();

    private final MemorySection root;
    private final String path;
    /** Only used on a root section; created on the first addDefault. */
    private MemorySection defaults;

    /** Creates an empty root section. */
    protected MemorySection() {
        this.root = this;
        this.path = "";
    }

    private MemorySection(MemorySection parent, String key) {
        this.root = parent.root;
        this.path = fullPath(parent.path, key);
    }

    /** Whether the defaults show up in getValues (and so in a saved file). Off for a plain section. */
    protected boolean copiesDefaults() {
        return false;
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        collect(this, "", deep, result);
        if (root.copiesDefaults() && root.defaults != null) {
            Object defaultSection = path.isEmpty() ? root.defaults : root.defaults.getOwn(path);
            if (defaultSection instanceof MemorySection) {
                Map<String, Object> defaultValues = new LinkedHashMap<String, Object>();
                collect((MemorySection) defaultSection, "", deep, defaultValues);
                for (Map.Entry<String, Object> entry : defaultValues.entrySet()) {
                    if (!result.containsKey(entry.getKey())) {
                        result.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return result;
    }

    private static void collect(MemorySection section, String prefix, boolean deep, Map<String, Object> out) {
        for (Map.Entry<String, Object> entry : section.map.entrySet()) {
            String key = prefix + entry.getKey();
            out.put(key, entry.getValue());
            if (deep && entry.getValue() instanceof MemorySection) {
                collect((MemorySection) entry.getValue(), key + ".", true, out);
            }
        }
    }

    @Override
    public Object get(String path) {
        Object value = getOwn(path);
        return value != null ? value : getDefault(path);
    }

    @Override
    public void set(String path, Object value) {
        MemorySection section = this;
        String[] keys = path.split("\\.", -1);
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.map.get(keys[i]);
            if (!(child instanceof MemorySection)) {
                if (value == null) {
                    return;
                }
                child = new MemorySection(section, keys[i]);
                section.map.put(keys[i], child);
            }
            section = (MemorySection) child;
        }
        String last = keys[keys.length - 1];
        if (value == null) {
            section.map.remove(last);
        } else {
            section.map.put(last, value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.lastIndexOf('.');
        MemorySection parent = this;
        if (dot >= 0) {
            Object existing = getOwn(path.substring(0, dot));
            if (!(existing instanceof MemorySection)) {
                existing = createSection(path.substring(0, dot));
            }
            parent = (MemorySection) existing;
        }
        String key = path.substring(dot + 1);
        MemorySection section = new MemorySection(parent, key);
        parent.map.put(key, section);
        return section;
    }

    /**
     * Only the values are checked here, so a path where only the defaults hold a section gives
     * null in this stub, unlike Bukkit, which creates an empty section there and returns it.
     */
    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = getOwn(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    @Override
    public void addDefault(String path, Object value) {
        if (root.defaults == null) {
            root.defaults = new MemorySection();
        }
        root.defaults.set(fullPath(this.path, path), value);
    }

    @Override
    public String getString(String path) {
        Object value = getOwn(path);
        if (value == null) {
            value = getDefault(path);
        }
        return value != null ? value.toString() : null;
    }

    @Override
    public int getInt(String path) {
        Object value = getOwn(path);
        if (!(value instanceof Number)) {
            value = getDefault(path);
        }
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public boolean getBoolean(String path) {
        Object value = getOwn(path);
        if (!(value instanceof Boolean)) {
            value = getDefault(path);
        }
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + path + "']";
    }

    /** The value at the path in this section's own values (not the defaults), or null. */
    private Object getOwn(String path) {
        if (path.isEmpty()) {
            return this;
        }
        MemorySection section = this;
        String[] keys = path.split("\\.", -1);
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.map.get(keys[i]);
            if (!(child instanceof MemorySection)) {
                return null;
            }
            section = (MemorySection) child;
        }
        return section.map.get(keys[keys.length - 1]);
    }

    private Object getDefault(String path) {
        return root.defaults == null ? null : root.defaults.getOwn(fullPath(this.path, path));
    }

    private static String fullPath(String base, String path) {
        return base.isEmpty() ? path : base + "." + path;
    }
}
