// Part of the stand-in server (not the real Bukkit/CraftBukkit software): the console verbs with
// which a person (or a test) acts as players and sets up the world, clans, money and regions.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * Runs one console line on the server thread and returns the line that says what it did (printed
 * after the plug-in's own output), or null for nothing.
 */
final class ConsoleVerbs {
    static final String[] HELP = {
        "Console verbs (NAME = player, X Y Z = block coordinates, ID = material id or name, e.g. 2, 35:14, WOOL:14):",
        "  join NAME                      a player joins at 0 64 0 in world",
        "  quit NAME                      PlayerQuitEvent, the player leaves",
        "  op NAME | deop NAME            make a player op / no longer op",
        "  perm NAME NODE | perm NAME -NODE   grant / deny a permission (else the plugin.yml default)",
        "  perm NAME                      list a player's granted and denied permissions",
        "  tp NAME X Y Z [WORLD]          move a player (worlds: world, world_nether, world_the_end)",
        "  hold NAME ID[:DATA]            put an item in the player's main hand",
        "  as NAME /command args          the player types a command (PlayerCommandPreprocessEvent first)",
        "  /command args                  the console runs a command",
        "  place NAME X Y Z ID[:DATA]     BlockPlaceEvent; the block stays unless cancelled",
        "  break NAME X Y Z               BlockBreakEvent; the block becomes air unless cancelled",
        "  block X Y Z [WORLD]            print the block there",
        "  explode X Y Z R [WORLD]        EntityExplodeEvent (primed TNT) with the non-air blocks within R",
        "  fill NAME X Y Z | empty NAME X Y Z   PlayerBucketFillEvent / PlayerBucketEmptyEvent on that block",
        "  hang NAME X Y Z                HangingPlaceEvent: an item frame at X Y Z",
        "  unhang NAME|arrow:NAME X Y Z   HangingBreakByEntityEvent: the player or their arrow removes the item frame",
        "  hit NAME|arrow:NAME|tnt X Y Z  EntityDamageByEntityEvent on the item frame at X Y Z",
        "  clan NAME TAG | clan NAME -    put a player in a clan / take them out; clan lists the clans",
        "  money NAME [AMOUNT]            print / set a balance (Vault economy, in coins)",
        "  region WORLD X1 Z1 X2 Z2       a WorldGuard area where non-ops cannot build; region clear",
        "  players | plugins | tasks      list online players / plug-ins / scheduled tasks",
        "  stop                           disable every plug-in and exit",
    };

    /** A console line that cannot be run; its message is printed. */
    private static final class UsageException extends Exception {
        private static final long serialVersionUID = 1L;

        UsageException(String message) {
            super(message);
        }
    }

    private final StandInServer server;

    ConsoleVerbs(StandInServer server) {
        this.server = server;
    }

    String run(String rawLine) {
        String line = rawLine.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return null;
        }
        if (line.startsWith("/")) {
            return consoleCommand(line);
        }
        String[] a = line.split("\\s+");
        String verb = a[0].toLowerCase(Locale.ENGLISH);
        try {
            switch (verb) {
                case "help":
                case "?":
                    for (String help : HELP) {
                        server.say(help);
                    }
                    return null;
                case "join":
                    return join(a);
                case "quit":
                    return quit(a);
                case "op":
                case "deop":
                    return op(a, verb.equals("op"));
                case "perm":
                    return perm(a);
                case "tp":
                    return tp(a);
                case "hold":
                    return hold(a);
                case "as":
                    return as(line);
                case "place":
                    return place(line, a);
                case "break":
                    return breakBlock(line, a);
                case "block":
                    return block(a);
                case "explode":
                    return explode(line, a);
                case "fill":
                case "empty":
                    return bucket(line, a, verb.equals("fill"));
                case "hang":
                    return hang(line, a);
                case "unhang":
                    return unhang(line, a);
                case "hit":
                    return hit(line, a);
                case "clan":
                    return clan(a);
                case "money":
                    return money(a);
                case "region":
                    return region(a);
                case "players":
                case "list":
                    return "online: " + server.onlineNames();
                case "plugins":
                    return plugins();
                case "tasks":
                    for (String task : server.getStandInScheduler().describe()) {
                        server.say("  " + task);
                    }
                    return "tasks listed";
                case "stop":
                    server.disableAll();
                    server.requestStop();
                    return "server stopped";
                default:
                    return "unknown verb '" + a[0] + "'; type help for the list";
            }
        } catch (UsageException e) {
            return e.getMessage();
        }
    }

    // ---- players ----

    private String join(String[] a) throws UsageException {
        need(a, 2, "join NAME");
        String name = a[1];
        if (!name.matches("[A-Za-z0-9_]{1,16}")) {
            throw new UsageException("a player name has 1 to 16 letters, digits or _");
        }
        StandInPlayer existing = server.onlinePlayer(name);
        if (existing != null) {
            return existing.getName() + " is already online";
        }
        StandInPlayer player = server.join(name);
        return player.getName() + " joined at 0 64 0 in world (uuid " + player.getUniqueId() + ")";
    }

    private String quit(String[] a) throws UsageException {
        need(a, 2, "quit NAME");
        StandInPlayer player = player(a[1]);
        PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
        server.getPluginManager().callEvent(event);
        server.quit(player);
        return player.getName() + " quit";
    }

    private String op(String[] a, boolean op) throws UsageException {
        need(a, 2, (op ? "op" : "deop") + " NAME");
        server.setOp(a[1], op);
        return a[1] + (op ? " is now op" : " is no longer op");
    }

    private String perm(String[] a) throws UsageException {
        if (a.length == 2) {
            return a[1] + ": " + server.grantsOf(a[1]);
        }
        need(a, 3, "perm NAME NODE | perm NAME -NODE");
        boolean grant = !a[2].startsWith("-");
        String node = grant ? a[2] : a[2].substring(1);
        if (node.isEmpty()) {
            throw new UsageException("usage: perm NAME NODE | perm NAME -NODE");
        }
        server.setPermission(a[1], node, grant);
        return a[1] + ": " + node.toLowerCase(Locale.ENGLISH) + (grant ? " granted" : " denied");
    }

    private String tp(String[] a) throws UsageException {
        if (a.length != 5 && a.length != 6) {
            throw new UsageException("usage: tp NAME X Y Z [WORLD]");
        }
        StandInPlayer player = player(a[1]);
        StandInWorld world = a.length == 6 ? world(a[5]) : (StandInWorld) player.getWorld();
        player.teleport(new Location(world, number(a[2]), number(a[3]), number(a[4])));
        return player.getName() + " is at " + a[2] + " " + a[3] + " " + a[4] + " in " + world.getName();
    }

    private String hold(String[] a) throws UsageException {
        need(a, 3, "hold NAME ID[:DATA]");
        StandInPlayer player = player(a[1]);
        ItemStack item = item(a[2]);
        player.getInventory().setItemInMainHand(item);
        return player.getName() + " holds " + item.getType() + ":" + item.getDurability();
    }

    // ---- commands ----

    private String as(String line) throws UsageException {
        String[] a = line.split("\\s+", 3);
        if (a.length < 3) {
            throw new UsageException("usage: as NAME /command args");
        }
        StandInPlayer player = player(a[1]);
        String typed = a[2].startsWith("/") ? a[2] : "/" + a[2];
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, typed);
        server.getPluginManager().callEvent(event);
        String prefix = "as " + player.getName() + " " + typed + ": ";
        if (event.isCancelled()) {
            return prefix + "cancelled";
        }
        String message = event.getMessage();
        String result = dispatch(event.getPlayer(), message.startsWith("/") ? message.substring(1) : message);
        return prefix + result;
    }

    private String consoleCommand(String line) {
        return line + ": " + dispatch(server.getConsoleSender(), line.substring(1));
    }

    /** Runs a command line (without the slash) as the sender; says what happened. */
    private String dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        String label = parts[0].toLowerCase(Locale.ENGLISH);
        PluginCommand command = server.getPluginCommand(label);
        if (command == null || label.isEmpty()) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return "unknown command /" + parts[0];
        }
        if (!command.getPlugin().isEnabled()) {
            return "the plug-in of /" + label + " is disabled";
        }
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        try {
            command.execute(sender, label, args);
        } catch (Throwable t) {
            server.log(java.util.logging.Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin "
                    + command.getPlugin().getName(), t);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return "ran /" + commandLine + " (it threw " + t.getClass().getSimpleName() + ")";
        }
        return "ran /" + commandLine;
    }

    // ---- blocks ----

    private String place(String line, String[] a) throws UsageException {
        need(a, 6, "place NAME X Y Z ID[:DATA]");
        StandInPlayer player = player(a[1]);
        ItemStack item = item(a[5]);
        if (!item.getType().isBlock()) {
            throw new UsageException(item.getType() + " is not a block");
        }
        Block block = player.getWorld().getBlockAt(integer(a[2]), integer(a[3]), integer(a[4]));
        StandInBlockState replaced = (StandInBlockState) block.getState();
        // As on a real server, the block is already there while the event runs.
        block.setType(item.getType());
        block.setData((byte) item.getDurability());
        // The block the new block was placed against is always the one below it, whereas a real
        // server passes the block face the player actually clicked.
        Block against = block.getWorld().getBlockAt(block.getX(), block.getY() - 1, block.getZ());
        // The canBuild argument is always true here, whereas a real server works it out (for
        // example from spawn protection) before calling the event.
        BlockPlaceEvent event = new BlockPlaceEvent(block, replaced, against, item, player, true);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            replaced.restore();
            return line + ": cancelled";
        }
        return line + ": placed " + item.getType() + ":" + item.getDurability();
    }

    private String breakBlock(String line, String[] a) throws UsageException {
        need(a, 5, "break NAME X Y Z");
        StandInPlayer player = player(a[1]);
        Block block = player.getWorld().getBlockAt(integer(a[2]), integer(a[3]), integer(a[4]));
        String was = block.getType() + ":" + block.getData();
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return line + ": cancelled";
        }
        // The block just becomes air, with no items dropped, unlike a real server, where a broken
        // block drops its items.
        block.setType(Material.AIR);
        return line + ": broken (was " + was + ")";
    }

    private String block(String[] a) throws UsageException {
        if (a.length != 4 && a.length != 5) {
            throw new UsageException("usage: block X Y Z [WORLD]");
        }
        StandInWorld world = world(a.length == 5 ? a[4] : "world");
        int x = integer(a[1]);
        int y = integer(a[2]);
        int z = integer(a[3]);
        return "block " + x + " " + y + " " + z + " in " + world.getName() + ": " + describe(world.getBlockAt(x, y, z))
                + (world.hasItemFrame(x, y, z) ? " (item frame)" : "");
    }

    @SuppressWarnings("deprecation")
    private static String describe(Block block) {
        return block.getType() + ":" + block.getData() + " (id " + block.getTypeId() + ":" + block.getData() + ")";
    }

    private String explode(String line, String[] a) throws UsageException {
        if (a.length != 5 && a.length != 6) {
            throw new UsageException("usage: explode X Y Z R [WORLD]");
        }
        StandInWorld world = world(a.length == 6 ? a[5] : "world");
        int x = integer(a[1]);
        int y = integer(a[2]);
        int z = integer(a[3]);
        double radius = number(a[4]);
        Location center = new Location(world, x, y, z);
        List<Block> listed = world.nonAirBlocksWithin(x, y, z, radius);
        List<Block> blocks = new ArrayList<Block>(listed);
        Entity tnt = new StandInEntity(EntityType.PRIMED_TNT, center);
        EntityExplodeEvent event = new EntityExplodeEvent(tnt, center, blocks, 1.0f / (float) Math.max(radius, 1));
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return line + ": cancelled (" + listed.size() + " blocks in range, none destroyed)";
        }
        List<String> destroyed = new ArrayList<String>();
        for (Block block : event.blockList()) {
            destroyed.add(block.getX() + " " + block.getY() + " " + block.getZ());
            // Destroyed blocks become air, and the event's yield is never used to drop items,
            // unlike a real server, which uses the yield as the drop chance for each block.
            block.setType(Material.AIR);
        }
        List<String> kept = new ArrayList<String>();
        for (Block block : listed) {
            if (!event.blockList().contains(block)) {
                kept.add(block.getX() + " " + block.getY() + " " + block.getZ());
            }
        }
        return line + ": " + listed.size() + " blocks in range, " + destroyed.size() + " destroyed"
                + (destroyed.isEmpty() ? "" : " [" + join(destroyed) + "]") + ", " + kept.size() + " kept"
                + (kept.isEmpty() ? "" : " [" + join(kept) + "]");
    }

    private String bucket(String line, String[] a, boolean fill) throws UsageException {
        need(a, 5, (fill ? "fill" : "empty") + " NAME X Y Z");
        StandInPlayer player = player(a[1]);
        Block clicked = player.getWorld().getBlockAt(integer(a[2]), integer(a[3]), integer(a[4]));
        boolean lava = clicked.getType() == Material.LAVA || clicked.getType() == Material.STATIONARY_LAVA;
        if (fill) {
            ItemStack result = new ItemStack(lava ? Material.LAVA_BUCKET : Material.WATER_BUCKET);
            // The face is always UP, whereas a real server passes the face the player clicked on.
            PlayerBucketFillEvent event = new PlayerBucketFillEvent(player, clicked, BlockFace.UP, Material.BUCKET, result);
            server.getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                return line + ": cancelled";
            }
            Material type = clicked.getType();
            if (type == Material.WATER || type == Material.STATIONARY_WATER || lava) {
                clicked.setType(Material.AIR);
            }
            return line + ": filled";
        }
        Material held = player.getInventory().getItemInMainHand().getType();
        Material bucket = held == Material.LAVA_BUCKET ? Material.LAVA_BUCKET : Material.WATER_BUCKET;
        // The face is always UP here too, and the fluid is then placed only above the clicked
        // block and only into air, whereas a real server puts it against the face that was
        // clicked.
        PlayerBucketEmptyEvent event = new PlayerBucketEmptyEvent(player, clicked, BlockFace.UP, bucket,
                new ItemStack(Material.BUCKET));
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return line + ": cancelled";
        }
        Block above = clicked.getWorld().getBlockAt(clicked.getX(), clicked.getY() + 1, clicked.getZ());
        if (above.getType() == Material.AIR) {
            above.setType(bucket == Material.LAVA_BUCKET ? Material.LAVA : Material.WATER);
        }
        return line + ": emptied (" + (bucket == Material.LAVA_BUCKET ? "lava" : "water") + " above the block)";
    }

    // ---- item frames ----

    private static Location frameLocation(StandInWorld world, int x, int y, int z) {
        return new Location(world, x + 0.5, y + 0.5, z + 0.5);
    }

    private String hang(String line, String[] a) throws UsageException {
        need(a, 5, "hang NAME X Y Z");
        StandInPlayer player = player(a[1]);
        StandInWorld world = (StandInWorld) player.getWorld();
        int x = integer(a[2]);
        int y = integer(a[3]);
        int z = integer(a[4]);
        // A new frame entity is built for each event at the block centre, and the world keeps only
        // an on/off flag per block, so handlers never see the same frame object twice, unlike a
        // real server, whose hanging entity persists between events.
        StandInEntity.ItemFrame frame = new StandInEntity.ItemFrame(frameLocation(world, x, y, z));
        // The frame hangs on the south face of the block north of it.
        HangingPlaceEvent event = new HangingPlaceEvent(frame, player, world.getBlockAt(x, y, z - 1), BlockFace.SOUTH);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return line + ": cancelled";
        }
        world.setItemFrame(x, y, z, true);
        return line + ": placed";
    }

    private String unhang(String line, String[] a) throws UsageException {
        need(a, 5, "unhang NAME|arrow:NAME X Y Z");
        boolean arrow = a[1].toLowerCase(Locale.ENGLISH).startsWith("arrow:");
        StandInPlayer player = player(arrow ? a[1].substring("arrow:".length()) : a[1]);
        StandInWorld world = (StandInWorld) player.getWorld();
        int x = integer(a[2]);
        int y = integer(a[3]);
        int z = integer(a[4]);
        // As in hang, this frame is a fresh object and not one that was placed earlier, and the
        // arrow starts at the shooter's location instead of flying from anywhere.
        StandInEntity.ItemFrame frame = new StandInEntity.ItemFrame(frameLocation(world, x, y, z));
        Entity remover = arrow ? new StandInEntity.Arrow(player.getLocation(), player) : player;
        HangingBreakByEntityEvent event = new HangingBreakByEntityEvent(frame, remover);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return line + ": cancelled";
        }
        world.setItemFrame(x, y, z, false);
        return line + ": removed";
    }

    private String hit(String line, String[] a) throws UsageException {
        need(a, 5, "hit NAME|arrow:NAME|tnt X Y Z");
        String who = a[1];
        Entity damager;
        DamageCause cause;
        StandInWorld world;
        double damage;
        if (who.equalsIgnoreCase("tnt")) {
            world = world("world");
            damager = null;
            cause = DamageCause.ENTITY_EXPLOSION;
            // The damage for each cause is fixed (4 for TNT, 2 for an arrow, 1 for a hit), unlike
            // a real server, where it depends on the explosion, the arrow's speed or the weapon.
            damage = 4.0;
        } else if (who.toLowerCase(Locale.ENGLISH).startsWith("arrow:")) {
            StandInPlayer shooter = player(who.substring("arrow:".length()));
            world = (StandInWorld) shooter.getWorld();
            damager = new StandInEntity.Arrow(shooter.getLocation(), shooter);
            cause = DamageCause.PROJECTILE;
            damage = 2.0;
        } else {
            StandInPlayer player = player(who);
            world = (StandInWorld) player.getWorld();
            damager = player;
            cause = DamageCause.ENTITY_ATTACK;
            damage = 1.0;
        }
        int x = integer(a[2]);
        int y = integer(a[3]);
        int z = integer(a[4]);
        Location at = frameLocation(world, x, y, z);
        if (damager == null) {
            damager = new StandInEntity(EntityType.PRIMED_TNT, at);
        }
        // The frame is again built fresh at the block centre, even where hang never placed one,
        // and nothing happens to it afterwards: the event's outcome is only reported.
        StandInEntity.ItemFrame frame = new StandInEntity.ItemFrame(at);
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, frame, cause, damage);
        server.getPluginManager().callEvent(event);
        return line + ": " + (event.isCancelled() ? "cancelled" : "damaged") + " (" + cause + ")";
    }

    // ---- clans, money, regions ----

    private String clan(String[] a) throws UsageException {
        BuiltInPlugins.McClans clans = server.getClans();
        if (a.length == 1) {
            Map<String, List<String>> all = clans.clans();
            if (all.isEmpty()) {
                return "no clans";
            }
            for (Map.Entry<String, List<String>> entry : all.entrySet()) {
                server.say("  " + entry.getKey() + ": " + join(entry.getValue()));
            }
            return all.size() + " clans";
        }
        need(a, 3, "clan NAME TAG | clan NAME -");
        String name = canonicalName(a[1]);
        if (a[2].equals("-")) {
            clans.setClan(StandInPlayer.uuidFor(name), name, null);
            return name + " is in no clan";
        }
        clans.setClan(StandInPlayer.uuidFor(name), name, a[2]);
        return name + " is in clan " + a[2];
    }

    private String money(String[] a) throws UsageException {
        if (a.length != 2 && a.length != 3) {
            throw new UsageException("usage: money NAME [AMOUNT]");
        }
        BuiltInPlugins.Money economy = server.getVault().economy;
        if (a.length == 3) {
            economy.setBalance(a[1], number(a[2]));
        }
        return a[1] + " has " + economy.getBalance(a[1]) + " " + economy.currencyNamePlural();
    }

    private String region(String[] a) throws UsageException {
        BuiltInPlugins.WorldGuard worldGuard = server.getWorldGuard();
        if (a.length == 2 && a[1].equalsIgnoreCase("clear")) {
            worldGuard.clearRegions();
            return "WorldGuard regions cleared";
        }
        need(a, 6, "region WORLD X1 Z1 X2 Z2 | region clear");
        StandInWorld world = world(a[1]);
        int x1 = integer(a[2]);
        int z1 = integer(a[3]);
        int x2 = integer(a[4]);
        int z2 = integer(a[5]);
        worldGuard.addRegion(world.getName(), x1, z1, x2, z2);
        return "WorldGuard region in " + world.getName() + " from x " + Math.min(x1, x2) + " z " + Math.min(z1, z2)
                + " to x " + Math.max(x1, x2) + " z " + Math.max(z1, z2) + ": non-ops cannot build there";
    }

    private String plugins() {
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            PluginDescription description = server.getStandInPluginManager().description(plugin);
            server.say("  " + (description == null ? plugin.getName() : description.fullName())
                    + (plugin.isEnabled() ? " enabled" : " disabled") + ", "
                    + server.getStandInPluginManager().handlerCount(plugin) + " event handlers");
        }
        return server.getPluginManager().getPlugins().length + " plug-ins";
    }

    // ---- helpers ----

    private static void need(String[] a, int count, String usage) throws UsageException {
        if (a.length != count) {
            throw new UsageException("usage: " + usage);
        }
    }

    private StandInPlayer player(String name) throws UsageException {
        StandInPlayer player = server.onlinePlayer(name);
        if (player == null) {
            throw new UsageException(name + " is not online (join " + name + " first)");
        }
        return player;
    }

    /** The name as the player joined with, when they did; else as typed. */
    private String canonicalName(String name) {
        StandInPlayer player = server.onlinePlayer(name);
        return player == null ? name : player.getName();
    }

    private StandInWorld world(String name) throws UsageException {
        StandInWorld world = (StandInWorld) server.getWorld(name);
        if (world == null) {
            throw new UsageException("no world '" + name + "' (worlds: world, world_nether, world_the_end)");
        }
        return world;
    }

    private static int integer(String text) throws UsageException {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new UsageException("'" + text + "' is not a whole number");
        }
    }

    private static double number(String text) throws UsageException {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new UsageException("'" + text + "' is not a number");
        }
    }

    /** ID[:DATA] where ID is a legacy id or a material name. */
    private static ItemStack item(String text) throws UsageException {
        String[] parts = text.split(":", 2);
        Material material = Material.matchMaterial(parts[0]);
        if (material == null) {
            throw new UsageException("unknown material '" + parts[0] + "'");
        }
        short data = 0;
        if (parts.length == 2) {
            try {
                data = Short.parseShort(parts[1]);
            } catch (NumberFormatException e) {
                throw new UsageException("'" + parts[1] + "' is not a data value");
            }
        }
        return new ItemStack(material, 1, data);
    }

    private static String join(List<String> items) {
        StringBuilder out = new StringBuilder();
        for (String item : items) {
            if (out.length() > 0) {
                out.append(", ");
            }
            out.append(item);
        }
        return out.toString();
    }
}
