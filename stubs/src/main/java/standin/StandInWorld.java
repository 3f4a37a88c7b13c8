// Part of the stand-in server (not the real Bukkit/CraftBukkit software): a World that holds only
// the blocks that were set (air elsewhere) and the item frames hung in it, saved to a text file.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * Keeps the set blocks in a map and the item frames in a set, both keyed by Pos, and save and load
 * carry both to and from a text file.
 */
final class StandInWorld implements World {
    /** A block position, ordered by x, then y, then z. */
    static final class Pos implements Comparable<Pos> {
        final int x;
        final int y;
        final int z;

        Pos(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Pos)) {
                return false;
            }
            Pos p = (Pos) o;
            return x == p.x && y == p.y && z == p.z;
        }

        @Override
        public int hashCode() {
            return (x * 31 + y) * 31 + z;
        }

        @Override
        public int compareTo(Pos o) {
            if (x != o.x) {
                return x < o.x ? -1 : 1;
            }
            if (y != o.y) {
                return y < o.y ? -1 : 1;
            }
            return z == o.z ? 0 : (z < o.z ? -1 : 1);
        }

        @Override
        public String toString() {
            return x + " " + y + " " + z;
        }
    }

    private static final class Data {
        final Material type;
        final byte data;

        Data(Material type, byte data) {
            this.type = type;
            this.data = data;
        }
    }

    private final String name;
    private final Map<Pos, Data> blocks = new ConcurrentHashMap<Pos, Data>();
    private final Set<Pos> itemFrames = Collections.newSetFromMap(new ConcurrentHashMap<Pos, Boolean>());

    StandInWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        // Each call makes a new StandInBlock, with no chunk loading or terrain generation behind
        // it as on a real server.
        return new StandInBlock(this, x, y, z);
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    Material typeAt(int x, int y, int z) {
        Data data = blocks.get(new Pos(x, y, z));
        return data == null ? Material.AIR : data.type;
    }

    byte dataAt(int x, int y, int z) {
        Data data = blocks.get(new Pos(x, y, z));
        return data == null ? 0 : data.data;
    }

    void set(int x, int y, int z, Material type, byte data) {
        Pos pos = new Pos(x, y, z);
        // Null or air deletes the entry, so only non-air blocks are kept and saved; an unknown
        // material name read by load gives null and lands here.
        if (type == null || type == Material.AIR) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, new Data(type, data));
        }
    }

    /** The non-air blocks whose distance to the point is at most radius, in position order. */
    List<Block> nonAirBlocksWithin(double cx, double cy, double cz, double radius) {
        List<Pos> found = new ArrayList<Pos>();
        for (Pos pos : blocks.keySet()) {
            double dx = pos.x - cx;
            double dy = pos.y - cy;
            double dz = pos.z - cz;
            if (dx * dx + dy * dy + dz * dz <= radius * radius) {
                found.add(pos);
            }
        }
        Collections.sort(found);
        List<Block> out = new ArrayList<Block>();
        for (Pos pos : found) {
            out.add(getBlockAt(pos.x, pos.y, pos.z));
        }
        return out;
    }

    boolean hasItemFrame(int x, int y, int z) {
        return itemFrames.contains(new Pos(x, y, z));
    }

    void setItemFrame(int x, int y, int z, boolean present) {
        if (present) {
            itemFrames.add(new Pos(x, y, z));
        } else {
            itemFrames.remove(new Pos(x, y, z));
        }
    }

    /**
     * Writes the blocks and item frames to a text file (one "block X Y Z TYPE DATA" or "frame X Y Z"
     * per line), as a real server saves its worlds.
     */
    void save(File file) throws IOException {
        // An empty world with no earlier file writes nothing; otherwise the whole file is
        // rewritten.
        if (blocks.isEmpty() && itemFrames.isEmpty() && !file.exists()) {
            return;
        }
        List<String> lines = new ArrayList<String>();
        List<Pos> positions = new ArrayList<Pos>(blocks.keySet());
        Collections.sort(positions);
        for (Pos pos : positions) {
            Data data = blocks.get(pos);
            lines.add("block " + pos + " " + data.type + " " + data.data);
        }
        List<Pos> frames = new ArrayList<Pos>(itemFrames);
        Collections.sort(frames);
        for (Pos pos : frames) {
            lines.add("frame " + pos);
        }
        File parent = file.getAbsoluteFile().getParentFile();
        Files.createDirectories(parent.toPath());
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
    }

    /** Reads what save wrote; a missing file is an empty world. Unreadable lines are skipped. */
    void load(File file) throws IOException {
        if (!file.isFile()) {
            return;
        }
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String[] a = line.trim().split("\\s+");
            try {
                if (a.length == 6 && a[0].equals("block")) {
                    set(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]),
                            Material.getMaterial(a[4]), Byte.parseByte(a[5]));
                } else if (a.length == 4 && a[0].equals("frame")) {
                    setItemFrame(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), true);
                }
            } catch (NumberFormatException e) {
                continue;
            }
        }
    }

    @Override
    public String toString() {
        return "StandInWorld{name=" + name + "}";
    }
}
