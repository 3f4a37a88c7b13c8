// Part of the stand-in server (not the real software): built-in stand-ins of the plug-ins the
// land-protection plug-in hooks into: MCClans, UUIDCacher, WorldGuard and Vault (with an economy).
// None of them is the real plug-in; each does only what the console verbs set.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import nl.misatro.uuidcacher.api.UUIDCacherAPI;
import nl.riebie.mcclans.api.Clan;
import nl.riebie.mcclans.api.ClanPlayer;
import nl.riebie.mcclans.api.Clans;
import nl.riebie.mcclans.api.MCClansAPI;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

final class BuiltInPlugins {
    private BuiltInPlugins() {
    }

    /**
     * "MCClans": clans by tag. A player is known once they joined or were put in a clan;
     * getClanPlayer is null for anyone else.
     */
    static final class McClans extends JavaPlugin implements MCClansAPI, Clans {
        private final Map<UUID, String> clanOf = new ConcurrentHashMap<UUID, String>();
        private final Map<UUID, String> names = new ConcurrentHashMap<UUID, String>();

        void known(UUID uuid, String name) {
            names.put(uuid, name);
        }

        /** Puts the player in the clan with that tag; null takes them out of their clan. */
        void setClan(UUID uuid, String name, String tag) {
            names.put(uuid, name);
            if (tag == null) {
                clanOf.remove(uuid);
            } else {
                clanOf.put(uuid, tag);
            }
        }

        /** Tag to the names of its members. */
        Map<String, List<String>> clans() {
            Map<String, List<String>> out = new TreeMap<String, List<String>>();
            for (Map.Entry<UUID, String> entry : clanOf.entrySet()) {
                List<String> members = out.get(entry.getValue());
                if (members == null) {
                    members = new ArrayList<String>();
                    out.put(entry.getValue(), members);
                }
                members.add(names.get(entry.getKey()));
            }
            return out;
        }

        @Override
        public Clans getClansInstance() {
            return this;
        }

        @Override
        public ClanPlayer getClanPlayer(final UUID uuid) {
            if (uuid == null || (!names.containsKey(uuid) && !clanOf.containsKey(uuid))) {
                return null;
            }
            return new ClanPlayer() {
                @Override
                public boolean isMemberOfAClan() {
                    return clanOf.get(uuid) != null;
                }

                @Override
                public Clan getClan() {
                    final String tag = clanOf.get(uuid);
                    if (tag == null) {
                        return null;
                    }
                    return new Clan() {
                        @Override
                        public String getTag() {
                            return tag;
                        }

                        @Override
                        public String toString() {
                            return "Clan{" + tag + "}";
                        }
                    };
                }
            };
        }
    }

    /** "UUIDCacher": the UUID of every player who joined, by name in any case. */
    static final class UuidCacher extends JavaPlugin implements UUIDCacherAPI {
        private final Map<String, UUID> byName = new ConcurrentHashMap<String, UUID>();

        void record(String name, UUID uuid) {
            byName.put(name.toLowerCase(Locale.ENGLISH), uuid);
        }

        @Override
        public UUID getByName(String playerName) {
            return playerName == null ? null : byName.get(playerName.toLowerCase(Locale.ENGLISH));
        }
    }

    /** "WorldGuard": canBuild is false inside the areas set with the verb region, except for ops. */
    static final class WorldGuard extends WorldGuardPlugin {
        private static final class Region {
            final String world;
            final int minX;
            final int minZ;
            final int maxX;
            final int maxZ;

            Region(String world, int x1, int z1, int x2, int z2) {
                this.world = world;
                this.minX = Math.min(x1, x2);
                this.minZ = Math.min(z1, z2);
                this.maxX = Math.max(x1, x2);
                this.maxZ = Math.max(z1, z2);
            }
        }

        private final List<Region> regions = new CopyOnWriteArrayList<Region>();

        void addRegion(String world, int x1, int z1, int x2, int z2) {
            regions.add(new Region(world, x1, z1, x2, z2));
        }

        void clearRegions() {
            regions.clear();
        }

        int regionCount() {
            return regions.size();
        }

        @Override
        public boolean canBuild(Player player, Location loc) {
            if (player.isOp()) {
                return true;
            }
            // Only block X and Z are checked, so a region covers every height. Regions here have
            // no owners, members or flags, so only an op may build inside one. Real WorldGuard
            // lets region members build and honours the build flag.
            int x = loc.getBlockX();
            int z = loc.getBlockZ();
            for (Region region : regions) {
                if (loc.getWorld() != null && region.world.equals(loc.getWorld().getName())
                        && x >= region.minX && x <= region.maxX && z >= region.minZ && z <= region.maxZ) {
                    return false;
                }
            }
            return true;
        }
    }

    /** "Vault": registers the economy under Economy in the ServicesManager when enabled. */
    static final class Vault extends JavaPlugin {
        final Money economy = new Money();

        @Override
        public void onEnable() {
            getServer().getServicesManager().register(Economy.class, economy, this, ServicePriority.Normal);
        }
    }

    /** Balances by player name (any case), starting at 0; a withdrawal past the balance fails. */
    static final class Money implements Economy {
        private final Map<String, Double> balances = new ConcurrentHashMap<String, Double>();

        private static String key(String name) {
            return name == null ? "" : name.toLowerCase(Locale.ENGLISH);
        }

        void setBalance(String name, double amount) {
            balances.put(key(name), amount);
        }

        Set<Map.Entry<String, Double>> all() {
            return new TreeMap<String, Double>(balances).entrySet();
        }

        @Override
        public String currencyNamePlural() {
            return "coins";
        }

        @Override
        public double getBalance(String playerName) {
            Double balance = balances.get(key(playerName));
            return balance == null ? 0 : balance;
        }

        @Override
        public synchronized EconomyResponse withdrawPlayer(String playerName, double amount) {
            double balance = getBalance(playerName);
            if (amount < 0) {
                return new EconomyResponse(0, balance, ResponseType.FAILURE, "Cannot withdraw negative funds");
            }
            if (balance < amount) {
                return new EconomyResponse(0, balance, ResponseType.FAILURE, "Insufficient funds");
            }
            balances.put(key(playerName), balance - amount);
            return new EconomyResponse(amount, balance - amount, ResponseType.SUCCESS, null);
        }

        @Override
        public synchronized EconomyResponse depositPlayer(String playerName, double amount) {
            double balance = getBalance(playerName);
            if (amount < 0) {
                return new EconomyResponse(0, balance, ResponseType.FAILURE, "Cannot deposit negative funds");
            }
            balances.put(key(playerName), balance + amount);
            return new EconomyResponse(amount, balance + amount, ResponseType.SUCCESS, null);
        }
    }
}
