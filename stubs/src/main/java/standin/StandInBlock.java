// Part of the stand-in server (not the real Bukkit/CraftBukkit software): a Block, a position whose
// reads and writes go to its StandInWorld.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

final class StandInBlock implements Block {
    private final StandInWorld world;
    private final int x;
    private final int y;
    private final int z;

    StandInBlock(StandInWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public byte getData() {
        return world.dataAt(x, y, z);
    }

    @Override
    public void setData(byte data) {
        world.set(x, y, z, getType(), data);
    }

    @Override
    public Material getType() {
        return world.typeAt(x, y, z);
    }

    @Override
    public void setType(Material type) {
        world.set(x, y, z, type, (byte) 0);
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getTypeId() {
        return getType().getId();
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public BlockState getState() {
        return new StandInBlockState(this, getType(), getData());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StandInBlock)) {
            return false;
        }
        StandInBlock b = (StandInBlock) o;
        return world == b.world && x == b.x && y == b.y && z == b.z;
    }

    @Override
    public int hashCode() {
        return ((world.hashCode() * 31 + x) * 31 + y) * 31 + z;
    }

    @Override
    public String toString() {
        return "StandInBlock{" + world.getName() + " " + x + " " + y + " " + z + " " + getType() + ":" + getData() + "}";
    }
}
