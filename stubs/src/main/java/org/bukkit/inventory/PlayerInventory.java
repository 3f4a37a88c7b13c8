// Stand-in of the Bukkit 1.12.2 API type org.bukkit.inventory.PlayerInventory, written for this
// project's stand-in server. Not the real Bukkit software. Only the main hand.
package org.bukkit.inventory;

/** A player's inventory; the stand-in keeps only the item in the main hand. */
public interface PlayerInventory {
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);
}
