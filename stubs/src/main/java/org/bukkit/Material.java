// Stand-in of the Bukkit 1.12.2 API type org.bukkit.Material, written for this project's stand-in
// server. Not the real Bukkit software. Only a selection of the materials, with their legacy
// numeric ids.
package org.bukkit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Block and item types with their legacy numeric ids; toString() is the enum name. */
public enum Material {
    AIR(0),
    STONE(1),
    GRASS(2),
    DIRT(3),
    COBBLESTONE(4),
    WOOD(5),
    SAPLING(6),
    BEDROCK(7),
    WATER(8),
    STATIONARY_WATER(9),
    LAVA(10),
    STATIONARY_LAVA(11),
    SAND(12),
    GRAVEL(13),
    GOLD_ORE(14),
    IRON_ORE(15),
    COAL_ORE(16),
    LOG(17),
    LEAVES(18),
    SPONGE(19),
    GLASS(20),
    LAPIS_ORE(21),
    LAPIS_BLOCK(22),
    DISPENSER(23),
    SANDSTONE(24),
    NOTE_BLOCK(25),
    WEB(30),
    LONG_GRASS(31),
    DEAD_BUSH(32),
    WOOL(35),
    YELLOW_FLOWER(37),
    RED_ROSE(38),
    BROWN_MUSHROOM(39),
    RED_MUSHROOM(40),
    GOLD_BLOCK(41),
    IRON_BLOCK(42),
    DOUBLE_STEP(43),
    STEP(44),
    BRICK(45),
    TNT(46),
    BOOKSHELF(47),
    MOSSY_COBBLESTONE(48),
    OBSIDIAN(49),
    TORCH(50),
    FIRE(51),
    MOB_SPAWNER(52),
    WOOD_STAIRS(53),
    CHEST(54),
    DIAMOND_ORE(56),
    DIAMOND_BLOCK(57),
    WORKBENCH(58),
    SOIL(60),
    FURNACE(61),
    LADDER(65),
    COBBLESTONE_STAIRS(67),
    SNOW(78),
    ICE(79),
    SNOW_BLOCK(80),
    CACTUS(81),
    CLAY(82),
    FENCE(85),
    PUMPKIN(86),
    NETHERRACK(87),
    SOUL_SAND(88),
    GLOWSTONE(89),
    SMOOTH_BRICK(98),
    NETHER_BRICK(112),
    ENDER_STONE(121),
    EMERALD_BLOCK(133),
    BEACON(138),
    REDSTONE_BLOCK(152),
    QUARTZ_BLOCK(155),
    STAINED_CLAY(159),
    HAY_BLOCK(170),
    HARD_CLAY(172),
    COAL_BLOCK(173),
    BOW(261),
    ARROW(262),
    BUCKET(325),
    WATER_BUCKET(326),
    LAVA_BUCKET(327),
    ITEM_FRAME(389);

    private static final Map<Integer, Material> BY_ID = new HashMap<Integer, Material>();
    private static final Map<String, Material> BY_NAME = new HashMap<String, Material>();

    static {
        for (Material material : values()) {
            BY_ID.put(material.id, material);
            BY_NAME.put(material.name(), material);
        }
    }

    private final int id;

    Material(int id) {
        this.id = id;
    }

    /** The legacy numeric id. */
    @Deprecated
    public int getId() {
        return id;
    }

    /** Ids below 256 are blocks, the others items. */
    public boolean isBlock() {
        return id < 256;
    }

    /** The material with that legacy id, or null. */
    @Deprecated
    public static Material getMaterial(int id) {
        return BY_ID.get(id);
    }

    /** The material with exactly that enum name, or null. */
    public static Material getMaterial(String name) {
        return BY_NAME.get(name);
    }

    /** The material for a name (any case, spaces or dashes for underscores) or a numeric id, or null. */
    public static Material matchMaterial(String name) {
        if (name == null) {
            return null;
        }
        String trimmed = name.trim();
        try {
            return getMaterial(Integer.parseInt(trimmed));
        } catch (NumberFormatException e) {
            String key = trimmed.toUpperCase(Locale.ENGLISH).replaceAll("\\s+", "_").replace('-', '_');
            if (key.startsWith("MINECRAFT:")) {
                key = key.substring("MINECRAFT:".length());
            }
            return BY_NAME.get(key);
        }
    }
}
