// Stand-in for the Paper server's Inventory; paperstub.StubInventory implements it.
package org.bukkit.inventory;

public interface Inventory {

    InventoryHolder getHolder();

    void setItem(int slot, ItemStack item);

    /** The item in the slot, or null when it is empty. */
    ItemStack getItem(int slot);
}
