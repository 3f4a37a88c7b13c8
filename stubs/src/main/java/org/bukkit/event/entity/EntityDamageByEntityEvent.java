// Stand-in of the Bukkit 1.12.2 API type org.bukkit.event.entity.EntityDamageByEntityEvent, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** An entity takes damage from another entity (a player, an arrow, an explosive...). */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, double damage) {
        super(damagee, cause, damage);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
