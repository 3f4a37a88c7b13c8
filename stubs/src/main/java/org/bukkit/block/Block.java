// Stand-in of the Bukkit 1.12.2 API type org.bukkit.block.Block, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** One block position in a world; reads and writes go to the world. */
public interface Block {
    /** The legacy data value of the block. */
    @Deprecated
    byte getData();

    /** Sets the legacy data value of the block. */
    @Deprecated
    void setData(byte data);

    Material getType();

    /** Sets the type; the data value becomes 0. */
    void setType(Material type);

    @Deprecated
    int getTypeId();

    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();

    /** A snapshot of the block's type and data. */
    BlockState getState();
}
