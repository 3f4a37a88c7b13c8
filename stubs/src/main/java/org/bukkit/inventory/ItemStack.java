// Stand-in of the Bukkit 1.12.2 API type org.bukkit.inventory.ItemStack, written for this
// project's stand-in server. Not the real Bukkit software.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

/** A stack of items: a type, an amount and a durability (the legacy data value). */
public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public ItemStack(ItemStack stack) {
        this(stack.getType(), stack.getAmount(), stack.getDurability());
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** The type with the durability as its data value. */
    public MaterialData getData() {
        // Always a plain MaterialData built from the durability, whereas Bukkit gives the
        // material's own MaterialData subclass when the material has one.
        return new MaterialData(type, (byte) durability);
    }

    public void setData(MaterialData data) {
        if (data != null) {
            this.type = data.getItemType();
            this.durability = data.getData();
        }
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public short getDurability() {
        return durability;
    }

    /** Same type and durability, whatever the amounts. */
    public boolean isSimilar(ItemStack stack) {
        // This stub has no item meta, so only type and durability are compared; Bukkit's isSimilar
        // also requires equal item meta.
        return stack != null && (stack == this || (type == stack.type && durability == stack.durability));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemStack)) {
            return false;
        }
        ItemStack other = (ItemStack) obj;
        return amount == other.amount && isSimilar(other);
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + (type == null ? 0 : type.ordinal());
        hash = hash * 31 + (durability & 0xffff);
        hash = hash * 31 + amount;
        return hash;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (durability != 0 ? ", durability " + durability : "") + "}";
    }

    @Override
    public ItemStack clone() {
        try {
            return (ItemStack) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }
}
