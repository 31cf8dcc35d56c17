// Stand-in for the Paper server's InventoryHolder: the owner an inventory is created for.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
