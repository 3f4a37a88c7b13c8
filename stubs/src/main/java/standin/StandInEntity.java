// Part of the stand-in server (not the real Bukkit/CraftBukkit software): the entities the console
// verbs create for events (a primed TNT, an item frame, an arrow).
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.Projectile;
import org.bukkit.projectiles.ProjectileSource;

class StandInEntity implements Entity {
    private final UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private final Location location;

    StandInEntity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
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
        return type;
    }

    @Override
    public String toString() {
        return "StandIn" + type + "{" + location.getX() + " " + location.getY() + " " + location.getZ() + "}";
    }

    /** An item frame: hangs on a block face. */
    static final class ItemFrame extends StandInEntity implements Hanging {
        ItemFrame(Location location) {
            super(EntityType.ITEM_FRAME, location);
        }
    }

    /** An arrow with the player who shot it. */
    static final class Arrow extends StandInEntity implements Projectile {
        private ProjectileSource shooter;

        Arrow(Location location, ProjectileSource shooter) {
            super(EntityType.ARROW, location);
            this.shooter = shooter;
        }

        @Override
        public ProjectileSource getShooter() {
            return shooter;
        }

        @Override
        public void setShooter(ProjectileSource source) {
            this.shooter = source;
        }
    }
}
