// Stand-in of the Bukkit 1.12.2 API type org.bukkit.material.MaterialData, written for this
// project's stand-in server. Not the real Bukkit software.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** A material with its legacy data value. */
public class MaterialData implements Cloneable {
    private final Material type;
    private byte data;

    public MaterialData(Material type) {
        this(type, (byte) 0);
    }

    @Deprecated
    public MaterialData(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    @Deprecated
    public byte getData() {
        return data;
    }

    @Deprecated
    public void setData(byte data) {
        this.data = data;
    }

    public Material getItemType() {
        return type;
    }

    /** An item stack of this type whose durability is the data value (amount 0). */
    public ItemStack toItemStack() {
        return toItemStack(0);
    }

    public ItemStack toItemStack(int amount) {
        return new ItemStack(type, amount, data);
    }

    @Override
    public String toString() {
        return getItemType() + "(" + getData() + ")";
    }

    @Override
    public int hashCode() {
        return ((type == null ? -1 : type.ordinal()) << 8) ^ data;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MaterialData)) {
            return false;
        }
        MaterialData other = (MaterialData) obj;
        return type == other.type && data == other.data;
    }

    @Override
    public MaterialData clone() {
        try {
            return (MaterialData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }
}
