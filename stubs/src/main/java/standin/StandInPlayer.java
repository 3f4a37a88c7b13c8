// Part of the stand-in server (not the real Bukkit/CraftBukkit software): a Player acted by the
// person at the console. What the plug-in sends it is printed as "[Name] text".
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

final class StandInPlayer implements Player {
    /** The UUID a player name always gets (as an offline-mode server derives it). */
    static UUID uuidFor(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private volatile Location location;
    private volatile boolean online = true;
    private final PlayerInventory inventory = new PlayerInventory() {
        private volatile ItemStack mainHand = new ItemStack(Material.AIR, 0);

        @Override
        public ItemStack getItemInMainHand() {
            return mainHand;
        }

        @Override
        public void setItemInMainHand(ItemStack item) {
            mainHand = item == null ? new ItemStack(Material.AIR, 0) : item;
        }
    };

    StandInPlayer(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = uuidFor(name);
        this.location = location.clone();
    }

    void teleport(Location location) {
        this.location = location.clone();
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public void sendMessage(String message) {
        // This stub strips the colour codes and adds the text to the server's console output under
        // the player's name, unlike Bukkit, which sends the message with its colour codes to the
        // player's client.
        server.getOutput().add(name, ChatColor.stripColor(message));
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return server.isOp(name);
    }

    @Override
    public void setOp(boolean value) {
        server.setOp(name, value);
    }

    @Override
    public boolean hasPermission(String node) {
        return server.hasPermission(name, node, isOp());
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public String toString() {
        return "StandInPlayer{name=" + name + "}";
    }
}
