// Stand-in of the Bukkit 1.12.2 API type org.bukkit.block.BlockState, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

/** A snapshot of a block's type and data taken when it was asked for. */
public interface BlockState {
    Block getBlock();

    MaterialData getData();

    Material getType();

    @Deprecated
    byte getRawData();

    Location getLocation();

    /** force: set the block to this state even when its type has changed since. */
    boolean update(boolean force);
}
