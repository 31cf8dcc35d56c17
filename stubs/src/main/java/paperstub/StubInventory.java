// Stand-in for the Paper server's inventories: titled slots, also the view of the player who opens it.
package paperstub;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Doubles as the InventoryView that opening it returns; Paper gives each opening its own view.
 */
public class StubInventory implements Inventory, InventoryView {

    private final InventoryHolder holder;
    final Component title;
    final ItemStack[] items;

    StubInventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }
}
