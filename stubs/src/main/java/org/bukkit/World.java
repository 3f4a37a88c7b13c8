// Stand-in of the Bukkit 1.12.2 API type org.bukkit.World, written for this project's stand-in
// server. Not the real Bukkit software.
package org.bukkit;

import org.bukkit.block.Block;

/** A world: a name and its blocks. */
public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);
}
