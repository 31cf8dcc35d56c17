// Stand-in for the Paper server's InventoryView: what a player has open.
package org.bukkit.inventory;

public interface InventoryView {
}
