// Stand-in for the Paper server's InventoryClickEvent: a click on a slot of the view a player has open, the menu
// or below it the player's own inventory. The raw slot counts over the whole view, the slot within the inventory clicked.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final HumanEntity whoClicked;
    private final Inventory inventory;
    private final Inventory clicked;
    private final int rawSlot;
    private final int slot;
    private final ClickType click;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, Inventory clicked, int rawSlot, int slot,
            ClickType click) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.clicked = clicked;
        this.rawSlot = rawSlot;
        this.slot = slot;
        this.click = click;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ItemStack getCurrentItem() {
        return clicked.getItem(slot);
    }

    public ClickType getClick() {
        return click;
    }
}
