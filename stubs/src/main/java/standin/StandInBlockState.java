// Part of the stand-in server (not the real Bukkit/CraftBukkit software): a BlockState, the type and
// data of a block when the state was taken.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.material.MaterialData;

final class StandInBlockState implements BlockState {
    private final StandInBlock block;
    private final Material type;
    private final byte data;

    StandInBlockState(StandInBlock block, Material type, byte data) {
        this.block = block;
        this.type = type;
        this.data = data;
    }

    @Override
    public Block getBlock() {
        return block;
    }

    @Override
    @SuppressWarnings("deprecation")
    public MaterialData getData() {
        return new MaterialData(type, data);
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public byte getRawData() {
        return data;
    }

    @Override
    public Location getLocation() {
        return block.getLocation();
    }

    @Override
    public boolean update(boolean force) {
        if (!force && block.getType() != type) {
            return false;
        }
        restore();
        return true;
    }

    /** Puts this type and data back into the block (the server's undo of a cancelled place). */
    void restore() {
        ((StandInWorld) block.getWorld()).set(block.getX(), block.getY(), block.getZ(), type, data);
    }
}
